package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for the next and previous HTML element actions.
 */
public abstract class MoveHtmlArguments extends ArgumentsBase {}
