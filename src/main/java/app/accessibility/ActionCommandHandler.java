package app.accessibility;

/** Runs an accessibility action's command; nothing calls a member of it. */
public interface ActionCommandHandler {}
