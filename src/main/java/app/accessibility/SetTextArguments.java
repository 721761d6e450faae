package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for action id 2097152.
 */
public abstract class SetTextArguments extends ArgumentsBase {}
