package rings.shared.app.base.entity;

/**
 * An ad row of the comment list. Ads can't be had here (no ad service), so none is ever loaded.
 */
public class AdEntry {
}
