package app.influence;

/**
 * One body of an outcome source.
 */
public class OutcomeBody {
}
