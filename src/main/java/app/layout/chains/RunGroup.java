package app.layout.chains;

import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.HelperReferences;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

public final class RunGroup {
    public WidgetRun run = null;
    public final ArrayList<WidgetRun> runs = new ArrayList<>();

    public RunGroup(WidgetRun widgetRun) {
        this.run = widgetRun;
    }

    /**
     * Walks the dependents of a node, each shifted by its offset f, and returns the smallest
     * position reached from j. HelperReferences runs end the walk and return j unchanged.
     */
    public static long minPosition(DependencyNode dependencyNode, long j) {
        WidgetRun widgetRun = dependencyNode.d;
        if (widgetRun instanceof HelperReferences) {
            return j;
        }
        ArrayList arrayList = dependencyNode.k;
        int size = arrayList.size();
        long result = j;
        for (int i = 0; i < size; i++) {
            Dependency dependency = (Dependency) arrayList.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependency2 = (DependencyNode) dependency;
                // Dependents in the same run are skipped. The run's other node is reached only
                // through the step below.
                if (dependency2.d != widgetRun) {
                    result = Math.min(result, minPosition(dependency2, dependency2.f + j));
                }
            }
        }
        if (dependencyNode == widgetRun.i) {
            // From the i node the walk steps back by widgetRun.j(). For example, j=100 and j()=40
            // give start=60; with h.f=10 the candidate is 50.
            long start = j - widgetRun.j();
            DependencyNode dependencyNode2 = widgetRun.h;
            return Math.min(Math.min(result, minPosition(dependencyNode2, start)), start - dependencyNode2.f);
        }
        return result;
    }

    /**
     * This mirrors minPosition, returning the largest position and stepping forward from the h
     * node to i.
     */
    public static long maxPosition(DependencyNode dependencyNode, long j) {
        WidgetRun widgetRun = dependencyNode.d;
        if (widgetRun instanceof HelperReferences) {
            return j;
        }
        ArrayList arrayList = dependencyNode.k;
        int size = arrayList.size();
        long result = j;
        for (int i = 0; i < size; i++) {
            Dependency dependency = (Dependency) arrayList.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependency2 = (DependencyNode) dependency;
                if (dependency2.d != widgetRun) {
                    result = Math.max(result, maxPosition(dependency2, dependency2.f + j));
                }
            }
        }
        if (dependencyNode == widgetRun.h) {
            long end = widgetRun.j() + j;
            DependencyNode dependencyNode2 = widgetRun.i;
            return Math.max(Math.max(result, maxPosition(dependencyNode2, end)), end - dependencyNode2.f);
        }
        return result;
    }
}
