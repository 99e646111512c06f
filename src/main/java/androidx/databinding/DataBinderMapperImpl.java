package androidx.databinding;

/**
 * The mapper a data-binding build makes for the app; DataBindingUtil loads it by this name. It joins
 * the app's own mapper, which in turn brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.databinding.AppDataBinderMapper());
    }
}
