package app.layout.chains;

import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.widgets.Chain;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetChain {
    /**
     * This is shared across all chains, so ids increase in creation order over the whole process.
     */
    public static int idCounter;
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public int id = -1;
    public int orientation;
    public ArrayList<WidgetMeasure> measures = null;
    public int mergedInto = -1;

    public final class WidgetMeasure {
        public WidgetMeasure(ConstraintWidget widget, LinearSystem system) {
            new WeakReference<>(widget);
            LinearSystem.n(widget.E);
            LinearSystem.n(widget.F);
            LinearSystem.n(widget.G);
            LinearSystem.n(widget.H);
            LinearSystem.n(widget.I);
        }
    }

    public WidgetChain(int orientation) {
        this.orientation = orientation;
        int i = idCounter;
        idCounter = i + 1;
        this.id = i;
    }

    public final void mergeChains(ArrayList<WidgetChain> arrayList) {
        int size = this.widgets.size();
        // The size is taken before moving, and moveWidgets does not shrink this list. Only a chain
        // that was empty on entry removes itself from the list.
        if (this.mergedInto != -1 && size > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                WidgetChain widgetChain = arrayList.get(i);
                if (this.mergedInto == widgetChain.id) {
                    moveWidgets(this.orientation, widgetChain);
                }
            }
        }
        if (size == 0) {
            arrayList.remove(this);
        }
    }

    /**
     * Solves the chain's widgets together with their container and returns the container's extent
     * on one axis. An empty chain returns 0 without touching the system.
     */
    public final int measure(LinearSystem system, int direction) {
        ArrayList<ConstraintWidget> arrayList = this.widgets;
        int size = arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Every widget is assumed to share the first widget's parent, which must be a
        // ConstraintWidgetContainer.
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) arrayList.get(0).Q;
        system.t();
        container.e(system, false);
        for (int index = 0; index < arrayList.size(); index++) {
            arrayList.get(index).e(system, false);
        }
        // Chain.a runs only for the requested direction, and only when the container's x0 or y0
        // count is above zero.
        if (direction == 0 && container.x0 > 0) {
            Chain.a(container, system, arrayList, 0);
        }
        if (direction == 1 && container.y0 > 0) {
            Chain.a(container, system, arrayList, 1);
        }
        try {
            system.p();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.measures = new ArrayList<>();
        for (int index = 0; index < arrayList.size(); index++) {
            ConstraintWidget widget = arrayList.get(index);
            this.measures.add(new WidgetMeasure(widget, system));
        }
        if (direction == 0) {
            int start = LinearSystem.n(container.E);
            int end = LinearSystem.n(container.G);
            system.t();
            // The result is end minus start. For example, E=10 and G=250 return 240.
            return end - start;
        }
        int start = LinearSystem.n(container.F);
        int end = LinearSystem.n(container.H);
        system.t();
        return end - start;
    }

    /**
     * Copies widgets into the target chain without duplicates and retags each one with the target
     * id: n0 for direction 0, o0 otherwise. The widgets stay in this chain too.
     */
    public final void moveWidgets(int direction, WidgetChain widgetChain) {
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            ConstraintWidget next = it.next();
            ArrayList<ConstraintWidget> arrayList = widgetChain.widgets;
            if (!arrayList.contains(next)) {
                arrayList.add(next);
            }
            if (direction == 0) {
                next.n0 = widgetChain.id;
            } else {
                next.o0 = widgetChain.id;
            }
        }
        this.mergedInto = widgetChain.id;
    }

    @Override
    public final String toString() {
        String str = "Unknown";
        // Orientation 0, 1 and 2 get names. Any other value prints as Unknown.
        if (this.orientation == 0) {
            str = "Horizontal";
        } else if (this.orientation == 1) {
            str = "Vertical";
        } else if (this.orientation == 2) {
            str = "Both";
        }
        String str2 = str + " [" + this.id + "] <";
        Iterator<ConstraintWidget> it = this.widgets.iterator();
        while (it.hasNext()) {
            str2 = str2 + " " + it.next().e0;
        }
        return androidx.fragment.app.b_2.c(str2, " >");
    }
}
