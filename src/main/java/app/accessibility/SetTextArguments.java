package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for the set-text action.
 */
public abstract class SetTextArguments extends ArgumentsBase {}
