package app.state.net.converter;

/** Names the converter's Gson in its messages. */
public final class GsonHelper {
}
