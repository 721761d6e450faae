package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for action id 131072.
 */
public abstract class SetSelectionArguments extends ArgumentsBase {}
