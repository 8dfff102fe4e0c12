// Stand-in for Firebase's report settings.
package unnamed;

public final class ReportSettings {
}
