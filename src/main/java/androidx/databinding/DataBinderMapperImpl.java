package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up under this name: it hands each layout to the app's own
 * mapper (com.tencent.qqmusiclite.DataBinderMapperImpl), which also brings in the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tencent.qqmusiclite.DataBinderMapperImpl());
    }
}
