/*
 * Extends PathBuilder with a public jobsService field for a Retrofit jobs service; the constructor
 * only passes the AppComponent on to PathBuilder.
 */
package jobs.retrofit;

import com.valtalix.everest.sdk.os3.retrofit.jobs.RetrofitJobsService;

import rest.AppComponent;
import rest.PathBuilder;

public final class JobsApiClient extends PathBuilder {
    public RetrofitJobsService jobsService;

    public JobsApiClient(AppComponent appComponent) {
        super(appComponent);
    }
}
