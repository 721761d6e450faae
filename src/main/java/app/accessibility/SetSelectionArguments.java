package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for the set-selection action.
 */
public abstract class SetSelectionArguments extends ArgumentsBase {}
