package androidx.databinding;

/**
 * The application-level mapper that DataBindingUtil creates. The compiler normally generates it;
 * it joins this app's layout mapper and the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelnemex.mirror.tv.DataBinderMapperImpl());
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
  }
}
