package pellevan.saykit.core;

/**
 * Encodes events into the binary batch format. BinaryEventWriter is the implementation; callers
 * cast to it.
 */
public interface EventWriter {
}
