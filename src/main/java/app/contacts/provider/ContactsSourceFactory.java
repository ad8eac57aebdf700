/*
 * Supplies one of two values chosen by providerIndex. Index 0 wraps a ContentResolver taken from
 * its dependency in a ResolverContactsSource. Any other index reads a Context from its dependency
 * and yields that context's ContentResolver, so such an instance can feed the resolver an index-0
 * instance expects.
 */
package app.contacts.provider;

import android.content.ContentResolver;
import android.content.Context;

import provision.ValueProvider;
import supply.ValueSource;
import checks.ProvisionChecks;

public final class ContactsSourceFactory implements ValueProvider {
    public final int providerIndex;
    public final ValueSource dependency;

    public ContactsSourceFactory(ValueProvider dependency, int providerIndex) {
        this.providerIndex = providerIndex;
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        switch(this.providerIndex) {
            case 0: {
                ContentResolver resolver = (ContentResolver)this.dependency.get();
                return new ResolverContactsSource(resolver);
            }
            default:
                ContentResolver contentResolver = ((Context)dependency.get()).getContentResolver();
                // A null resolver is rejected here rather than handed to a consumer.
                ProvisionChecks.checkNotNull(contentResolver);
                return contentResolver;
        }
    }
}
