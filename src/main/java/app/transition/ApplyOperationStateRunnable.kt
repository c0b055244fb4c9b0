package app.transition

import app.transition.OperationController.FragmentOperation

internal class ApplyOperationStateRunnable(
    private val awaitingContainerChanges: MutableList<FragmentOperation>,
    private val operation: FragmentOperation,
    private val transitionOwner: TransitionOwner
) : Runnable
{
    override fun run()
    {
        // Removing the operation before applying its state means its state is applied at most once
        // for this list.
        if (awaitingContainerChanges.contains(operation))
        {
            awaitingContainerChanges.remove(operation)

            operation.state.applyState(operation.fragment.view)
        }
    }
}
