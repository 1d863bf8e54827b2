// Stand-in for the transport library's event store: RecordListener is its per-cursor function
// (apply) and recordDroppedMessage records dropped events, which nothing here keeps.
package recorder;

import events.DroppedMessage;

public class ExpenseRecorder {
    public void recordDroppedMessage(int count, DroppedMessage.MessageType reason, String logSource) {
    }

    public interface RecordListener {
        Object apply(Object cursor);
    }
}
