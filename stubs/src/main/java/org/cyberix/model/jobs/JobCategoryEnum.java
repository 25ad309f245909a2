// Stand-in for the host billing platform: the category a job is listed under.
package org.cyberix.model.jobs;

public interface JobCategoryEnum {
}
