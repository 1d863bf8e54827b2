// Stand-in for a Play services component-platform internal: a component's configuration; carries
// nothing here.
package platform;

public class ComponentConfig {
}
