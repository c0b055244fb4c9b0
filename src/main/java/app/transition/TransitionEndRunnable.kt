package app.transition

import app.transition.OperationController.FragmentOperation
import collection.SharedElementMap

internal class TransitionEndRunnable(
    private val firstOperation: FragmentOperation,
    private val secondOperation: FragmentOperation,
    private val isPop: Boolean,
    private val lastInViews: SharedElementMap) : Runnable
{
    override fun run()
    {
        val sharedElements = lastInViews
        val transitionImpl = DateRangeFieldsBinding.impl

        // The first operation holds the incoming fragment and the second the outgoing one.
        val inFragment = firstOperation.fragment
        val outFragment = secondOperation.fragment

        // Only the fragment on the active side of the transition is touched
        if (isPop)
        {
            outFragment.javaClass
        }
        else
        {
            inFragment.javaClass
        }
    }
}
