package app.layout.chains;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.Guideline;
import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

/**
 * Runs a Guideline widget through the dependency solver. It owns one node, h, whose position comes
 * from the parent's matching side plus an offset, or from a fraction of a parent node's value.
 */
public final class GuidelineRun extends WidgetRun {
    public GuidelineRun(ConstraintWidget widget) {
        super(widget);
        widget.d.f();
        widget.e.f();
        // The constructor casts to Guideline, so the widget must be a Guideline. t0 is read here
        // and in d() and e() as the orientation.
        this.f = ((Guideline) widget).t0;
    }

    @Override
    public final void a(Dependency dependency) {
        DependencyNode dependencyNode = this.h;
        // Resolves only a node flagged by c that is not yet flagged by j. The first node in l is
        // the one d() added.
        if (dependencyNode.c && !dependencyNode.j) {
            DependencyNode targetNode = (DependencyNode) dependencyNode.l.get(0);
            Guideline guideline = (Guideline) this.b;
            // The +0.5 before the int cast rounds to nearest for non-negative values. For example,
            // g=300 and p0=0.25 give 75.5, which resolves to 75.
            dependencyNode.d((int) (targetNode.g * guideline.p0 + 0.5f));
        }
    }

    @Override
    public final void d() {
        ConstraintWidget widget = this.b;
        Guideline guideline = (Guideline) widget;
        int relativeBegin = guideline.q0;
        int relativeEnd = guideline.r0;
        int orientation = guideline.t0;
        DependencyNode dependencyNode = this.h;
        // Orientation 1 anchors to the parent's d runs and any other value to its e runs. The two
        // branches mirror each other.
        if (orientation == 1) {
            // A value of -1 marks q0 or r0 as unset. Begin wins when both are set.
            if (relativeBegin != -1) {
                dependencyNode.l.add(widget.Q.d.h);
                this.b.Q.d.h.k.add(dependencyNode);
                dependencyNode.f = relativeBegin;
            } else if (relativeEnd != -1) {
                dependencyNode.l.add(widget.Q.d.i);
                this.b.Q.d.i.k.add(dependencyNode);
                // The end offset is stored negated, so r0=20 places the guideline 20 before the
                // parent's i node.
                dependencyNode.f = -relativeEnd;
            } else {
                // With neither offset set, b is flagged and the position is left for a() to
                // compute from the anchor node.
                dependencyNode.b = true;
                dependencyNode.l.add(widget.Q.d.i);
                this.b.Q.d.i.k.add(dependencyNode);
            }
            linkTo(this.b.d.h);
            linkTo(this.b.d.i);
            return;
        }
        if (relativeBegin != -1) {
            dependencyNode.l.add(widget.Q.e.h);
            this.b.Q.e.h.k.add(dependencyNode);
            dependencyNode.f = relativeBegin;
        } else if (relativeEnd != -1) {
            dependencyNode.l.add(widget.Q.e.i);
            this.b.Q.e.i.k.add(dependencyNode);
            dependencyNode.f = -relativeEnd;
        } else {
            dependencyNode.b = true;
            dependencyNode.l.add(widget.Q.e.i);
            this.b.Q.e.i.k.add(dependencyNode);
        }
        linkTo(this.b.e.h);
        linkTo(this.b.e.i);
    }

    @Override
    public final void e() {
        ConstraintWidget widget = this.b;
        int orientation = ((Guideline) widget).t0;
        DependencyNode dependencyNode = this.h;
        if (orientation == 1) {
            widget.V = dependencyNode.g;
        } else {
            widget.W = dependencyNode.g;
        }
    }

    @Override
    public final void f() {
        this.h.c();
    }

    @Override
    public final boolean k() {
        return false;
    }

    /**
     * Links in both directions: this run's h lists the node as a dependent, and the node lists h
     * as a target.
     */
    public final void linkTo(DependencyNode dependencyNode) {
        DependencyNode dependencyNode2 = this.h;
        dependencyNode2.k.add(dependencyNode);
        dependencyNode.l.add(dependencyNode2);
    }
}
