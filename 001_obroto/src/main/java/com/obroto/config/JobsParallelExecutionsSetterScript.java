/*
 * Sets the custom field nbRuns to -1 on every job instance except the one coded Payment_SDD_JOB,
 * keeping all its other custom field values. The job list comes from JobInstanceService, and each
 * job is rebuilt and saved one at a time.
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
	 * The service is looked up by the simple class name of its interface when the script instance
	 * is created.
	 */
	private JobInstanceService jobInstanceService = (JobInstanceService) getServiceInterface(JobInstanceService.class.getSimpleName());

	@SuppressWarnings("unused")
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		List<JobInstance> allJobs = jobInstanceService.list();
		for (JobInstance ji : allJobs) {
			String code = ji.getCode();
			// The Payment_SDD_JOB job is left untouched, so its nbRuns value stays as it was.
			if (!"Payment_SDD_JOB".equals(code)) {
				Map<String, List<CustomFieldValue>> newValuesByCode = new HashMap<>();
				CustomFieldValues cfValuesNullSafe = ji.getCfValuesNullSafe();
				// A job with no custom values still gets a map holding only nbRuns.
				if (cfValuesNullSafe != null) {
					Map<String, List<CustomFieldValue>> valuesByCode =  cfValuesNullSafe.getValuesByCode();
					if (MapUtils.isNotEmpty(valuesByCode)) {
						if (valuesByCode.containsKey("nbRuns")) {
							valuesByCode.remove("nbRuns");
						}
						newValuesByCode.putAll(valuesByCode);
					}
				}
				// Replace any existing nbRuns value with -1
				CustomFieldValue cfv = new CustomFieldValue(-1L);
				// The new map always holds nbRuns as a single-element list, whatever the job held
				// before.
				newValuesByCode.put("nbRuns", Arrays.asList(cfv));
				CustomFieldValues newCustomFieldValues = new CustomFieldValues(newValuesByCode);
				ji.setCfValues(newCustomFieldValues);
				jobInstanceService.updateNoCheck(ji);
				log.info("Job {} updated Successfully", code);
			}
		}
	}
}
