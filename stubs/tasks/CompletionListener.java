// Stand-in for a Play services tasks internal: a completion listener that can be removed from a
// task (removeListener).
package tasks;

public interface CompletionListener {
    void removeListener(TaskResult result);
}
