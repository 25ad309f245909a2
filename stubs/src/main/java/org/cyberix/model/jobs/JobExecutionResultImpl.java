// Stand-in for the host billing platform: the result of one job run: its errors and report.
package org.cyberix.model.jobs;

import java.util.ArrayList;
import java.util.List;

public class JobExecutionResultImpl {

    private final List<String> errors = new ArrayList<>();
    private final StringBuilder report = new StringBuilder();

    public void registerError(String error) {
        errors.add(error);
    }

    public void addReport(String line) {
        report.append(line).append('\n');
    }

    public List<String> getErrors() {
        return errors;
    }

    public String getReport() {
        return report.toString();
    }
}
