/*
 * Checks that running the script JobsParallelExecutionsSetterScript by class name, with an empty
 * context, leaves exactly one nbRuns value of -1 on each ordinary job. It also checks that the job
 * coded Payment_SDD_JOB keeps its own nbRuns and that other custom fields survive. The jobs are
 * created through the job helper on one registered JobInstanceService, and each one is then
 * reloaded by id from that same service.
 */
package com.obroto.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;
import org.cyberix.service.job.JobInstanceService;
import org.cyberix.service.script.ScriptInstanceService;
import org.junit.jupiter.api.Test;

class JobsParallelExecutionsSetterScriptTest {

    @Test
    void everyJobButPaymentSddGetsOneUnlimitedNbRuns() {
        JobInstanceService jobInstanceService = new JobInstanceService();
        // The same instance is registered and later queried, so the jobs read back are the ones it
        // stored.
        EjbUtils.register(jobInstanceService);
        CustomFieldInstanceService cfService = new CustomFieldInstanceService();
        // Two dated versions of nbRuns: 2 from epoch 0 to 1000 ms, and 4 from 1000 ms with no end.
        // waitingMillis is set without a period.
        JobInstance versioned = job(jobInstanceService, "BILLING_JOB", job -> {
            cfService.setCFValue(job, "nbRuns", 2L, new Date(0), new Date(1000), 1);
            cfService.setCFValue(job, "nbRuns", 4L, new Date(1000), null, 1);
            cfService.setCFValue(job, "waitingMillis", 500L);
        });
        // A job with no custom values at all must still end with nbRuns set.
        JobInstance bare = job(jobInstanceService, "MEDIATION_JOB", job -> { });
        JobInstance sdd = job(jobInstanceService, "Payment_SDD_JOB", job -> cfService.setCFValue(job, "nbRuns", 3L));

        new ScriptInstanceService().execute("com.obroto.config.JobsParallelExecutionsSetterScript", new HashMap<>());

        for (JobInstance job : List.of(versioned, bare)) {
            Map<String, List<CustomFieldValue>> values = jobInstanceService.findById(job.getId()).getCfValuesNullSafe().getValuesByCode();
            // A size of 1 shows that both dated versions were replaced by a single value, not
            // added to.
            assertEquals(1, values.get("nbRuns").size());
            assertEquals(-1L, values.get("nbRuns").get(0).getValue());
        }
        JobInstance saved = jobInstanceService.findById(versioned.getId());
        assertEquals(500L, saved.getCfValue("waitingMillis"));
        // The two codes are nbRuns and waitingMillis, so the script adds no other field.
        assertEquals(2, saved.getCfValuesNullSafe().getValuesByCode().size());
        assertEquals(3L, jobInstanceService.findById(sdd.getId()).getCfValue("nbRuns"));
    }

    /**
     * Values are set before create, so the stored job already carries them.
     */
    private static JobInstance job(JobInstanceService service, String code, Consumer<JobInstance> cfValues) {
        JobInstance job = new JobInstance();
        job.setCode(code);
        cfValues.accept(job);
        service.create(job);
        return job;
    }
}
