// Stand-in for the host billing platform: a job that the scheduler runs.
package org.cyberix.service.job;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.jobs.JobCategoryEnum;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Job {

    protected Logger log = LoggerFactory.getLogger(getClass());

    /** What the scheduler calls for each run: a new result, filled by the job. */
    public JobExecutionResultImpl execute(JobInstance jobInstance) {
        JobExecutionResultImpl result = new JobExecutionResultImpl();
        execute(result, jobInstance);
        return result;
    }

    protected abstract void execute(JobExecutionResultImpl result, JobInstance jobInstance) throws BusinessException;

    public abstract JobCategoryEnum getJobCategory();
}
