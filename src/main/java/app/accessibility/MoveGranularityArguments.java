package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for the next and previous at-movement-granularity actions.
 */
public abstract class MoveGranularityArguments extends ArgumentsBase {}
