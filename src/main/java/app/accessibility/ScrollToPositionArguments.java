package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for the scroll-to-position action.
 */
public abstract class ScrollToPositionArguments extends ArgumentsBase {}
