// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

/**
 * What an item painter paints for; the program's painters only pass it on.
 */
public interface ItemPaintSite {
}
