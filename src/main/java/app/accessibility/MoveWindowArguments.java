/*
 * Marker type naming the argument kind for the move-window action.
 */
package app.accessibility;

import arguments.ArgumentsBase;

public abstract class MoveWindowArguments extends ArgumentsBase {}
