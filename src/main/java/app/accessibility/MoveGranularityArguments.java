package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for actions 256 and 512.
 */
public abstract class MoveGranularityArguments extends ArgumentsBase {}
