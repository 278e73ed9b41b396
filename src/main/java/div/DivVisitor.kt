/*
 * Maps each DivNode subtype to its own overridable visit method, so a subclass can handle chosen
 * node kinds while all others fall through to the shared resolveNode. Callers enter through
 * dispatch, which picks the visit method by runtime type. Each default visit passes the node and
 * resolver unchanged to resolveNode. Pager is the exception: it has no default, so subclasses must
 * implement it.
 */
package div

import expressions.ExpressionResolver
import markup.DivNode

/**
 * Visitor for traversing [DivNode] without switching over div type.
 * Override [resolveNode] to return a result for visited nodes.
 */
internal abstract class DivVisitor<R> {
    /**
     * This is the fallback for every node kind whose visit method is not overridden. The node
     * arrives typed only as DivNode, so a subclass that needs subtype fields should override the
     * specific visit method instead.
     */
    protected abstract fun resolveNode(div: DivNode, resolver: ExpressionResolver): R
    /**
     * Default visits only forward to resolveNode. Overriding one changes the handling of that node
     * kind alone and leaves the other kinds on resolveNode.
     */
    protected open fun visitDataNode(data: DivNode.Data, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitContainerNode(data: DivNode.Container, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitGridNode(data: DivNode.Grid, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitGalleryNode(data: DivNode.Gallery, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    /**
     * Unlike the other kinds, Pager gets no fallback to resolveNode, so each concrete visitor must
     * decide how pagers are handled.
     */
    protected abstract fun visitPagerNode(data: DivNode.Pager, resolver: ExpressionResolver): R

    protected open fun visitSelectNode(data: DivNode.Select, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitStateNode(data: DivNode.State, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitTabsNode(data: DivNode.Tabs, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitTextNode(data: DivNode.Text, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitImageNode(data: DivNode.Image, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitVideoNode(data: DivNode.Video, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitSeparatorNode(data: DivNode.Separator, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitIndicatorNode(data: DivNode.Indicator, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitCustomNode(data: DivNode.Custom, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitSliderNode(data: DivNode.Slider, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    protected open fun visitInputNode(data: DivNode.Input, resolver: ExpressionResolver): R =
        resolveNode(data, resolver)

    /**
     * Handles only the given node and does not descend into children. A visitor that walks a tree
     * must call dispatch again on each child itself.
     */
    protected fun dispatch(div: DivNode, resolver: ExpressionResolver): R {
        // This when is used as an expression with no else branch, so the compiler requires every
        // DivNode subtype to be listed. A new subtype needs a branch and a visit method here.
        return when (div) {
            is DivNode.Data -> visitDataNode(div, resolver)
            is DivNode.Container -> visitContainerNode(div, resolver)
            is DivNode.Grid -> visitGridNode(div, resolver)
            is DivNode.Gallery -> visitGalleryNode(div, resolver)
            is DivNode.Pager -> visitPagerNode(div, resolver)
            is DivNode.Select -> visitSelectNode(div, resolver)
            is DivNode.State -> visitStateNode(div, resolver)
            is DivNode.Tabs -> visitTabsNode(div, resolver)
            is DivNode.Text -> visitTextNode(div, resolver)
            is DivNode.Image -> visitImageNode(div, resolver)
            is DivNode.Video -> visitVideoNode(div, resolver)
            is DivNode.Separator -> visitSeparatorNode(div, resolver)
            is DivNode.Indicator -> visitIndicatorNode(div, resolver)
            is DivNode.Custom -> visitCustomNode(div, resolver)
            is DivNode.Slider -> visitSliderNode(div, resolver)
            is DivNode.Input -> visitInputNode(div, resolver)
        }
    }
}
