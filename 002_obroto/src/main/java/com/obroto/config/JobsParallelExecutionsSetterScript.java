/*
 * Gives every job instance except the one coded "Payment_SDD_JOB" a single "nbRuns" custom field
 * value of -1, keeping its other custom field values. execute lists all jobs through the job
 * instance service. For each job it rebuilds the value map from the job's current values without
 * the old nbRuns entry, installs the new map on the job and saves it with updateNoCheck before
 * moving on.
 */
package com.obroto.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.model.crm.custom.CustomFieldValues;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.service.job.JobInstanceService;
import org.cyberix.service.script.Script;

public class JobsParallelExecutionsSetterScript extends Script {

	private static final long serialVersionUID = 1L;

    /**
     * Looked up by the service's simple class name when the script object is built, so it is set
     * before execute runs.
     */
    private JobInstanceService jobInstanceService = (JobInstanceService) getServiceInterface(JobInstanceService.class.getSimpleName());

    @Override
    public void execute(Map<String, Object> methodContext) throws BusinessException {

        List<JobInstance> allJobs = jobInstanceService.list();
        for (JobInstance ji : allJobs) {
            String code = ji.getCode();
            if (!"Payment_SDD_JOB".equals(code)){
                Map<String, List<CustomFieldValue>> newValuesByCode = new HashMap<>();

                CustomFieldValues cfValuesNullSafe = ji.getCfValuesNullSafe();
                if (cfValuesNullSafe != null){
                    Map<String, List<CustomFieldValue>> valuesByCode = cfValuesNullSafe.getValuesByCode();
                    if (MapUtils.isNotEmpty(valuesByCode)) {
                        if (valuesByCode.containsKey("nbRuns")){
                            // Dropping the old entry from the job's current map before copying
                            // means the rebuilt map holds only the new one-element list for
                            // nbRuns.
                            valuesByCode.remove("nbRuns");
                        }
                        newValuesByCode.putAll(valuesByCode);
                    }
                }
                // -1 lets the job run with unlimited parallel executions
                CustomFieldValue cfv = new CustomFieldValue(-1L);
                newValuesByCode.put("nbRuns", Arrays.asList(cfv));
                CustomFieldValues newCustomFieldValues = new CustomFieldValues(newValuesByCode);
                ji.setCfValues(newCustomFieldValues);
                jobInstanceService.updateNoCheck(ji);
                log.debug("Job {} updated Successfully",code);
            }
        }
    }
}
