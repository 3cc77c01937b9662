package app;

/**
 * A view that can show its model afresh, dropping what was edited.
 */
interface ResettableView
{
	/**
	 * Implementations drop unsaved edits and show the model's current state.
	 */
	void reset();
}
