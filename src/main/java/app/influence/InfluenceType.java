package app.influence;

/**
 * The kind of an influence.
 */
public enum InfluenceType {
}
