/*
 * Mutable holder of a direct and an indirect OutcomeBody, either of which can be replaced after
 * construction.
 */
package app.influence;

public final class OutcomeSource {

    public OutcomeBody directBody;
    public OutcomeBody indirectBody;

    public OutcomeSource(OutcomeBody directBody, OutcomeBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }

    @Override
    public String toString() {
        // Each body is printed through its own toString, so a null body appears as the text null.
        return "OSOutcomeSource{" +
                "directBody=" + directBody +
                ", indirectBody=" + indirectBody +
                '}';
    }
}
