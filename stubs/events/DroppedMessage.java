// Stand-in for the transport library's dropped-event record: MessageType is why an event was
// dropped.
package events;

public final class DroppedMessage {
    public enum MessageType {
        MESSAGE_TOO_OLD
    }
}
