// Stand-in for a view type named by a merged method whose body only throws; carries nothing.
package ui;

public class ContentView {
}
