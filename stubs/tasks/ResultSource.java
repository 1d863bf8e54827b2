// Stand-in for a Play services tasks internal: a source of task results; carries nothing here.
package tasks;

public class ResultSource {
}
