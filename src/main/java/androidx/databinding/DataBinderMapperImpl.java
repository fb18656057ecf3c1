package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (normally generated): it merges the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyvenor.clocktimer.DataBinderMapperImpl());
    }
}
