package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for the set-progress action.
 */
public abstract class SetProgressArguments extends ArgumentsBase {}
