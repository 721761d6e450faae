package callbacks;

/** A back handler's callback; nothing calls a member of it. */
public interface Callback {}
