package app.accessibility;

import arguments.ArgumentsBase;

/**
 * Marker type naming the argument kind for actions 1024 and 2048.
 */
public abstract class MoveHtmlArguments extends ArgumentsBase {}
