// Stand-in for a Play services tasks internal: a task's result; carries nothing here.
package tasks;

public class TaskResult {
}
