/*
 * Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding build step
 * generates for the app (it is not served by any registry): merges the app's own mapper,
 * com.valtalix.ixpandcharger.DataBinderMapperImpl, with the mappers it depends on.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.valtalix.ixpandcharger.DataBinderMapperImpl());
    }
}
