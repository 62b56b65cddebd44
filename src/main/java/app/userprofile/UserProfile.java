/*
 * Defines a protobuf-lite user profile message holding an int hash, a nickname, an avatar URL and
 * a nested VipInfo, which in turn holds two flags, a level, an expiry string and a repeated list
 * of Icon messages. The three message classes follow one pattern: a default instance registered
 * with the runtime when the class loads, static setters that forward to final instance setters,
 * and a Builder whose setters call copyOnWrite before mutating. The protobuf runtime reaches each
 * class through dynamicMethod to get new instances, builders, field metadata, the default instance
 * or a lazily created shared parser. Callers read bytes with parseFrom or assemble values through
 * the builders.
 */
package app.userprofile;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Extending GeneratedMessageLite lets the runtime handle serialisation, size, equality and hashing
 * from the field metadata that dynamicMethod returns.
 */
public final class UserProfile extends GeneratedMessageLite<UserProfile, UserProfile.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared all-defaults instance with hash 0, empty strings and a null vip_; getDefaultInstance,
     * defaultProfile, parseFrom and the Builder all start from it, so it must not be changed
     * through the static setters.
     */
    public static final UserProfile defaultInstance;
    /**
     * Created on the first GET_PARSER request; volatile so a thread that sees it non-null outside
     * the lock also sees a fully built parser.
     */
    public static volatile Parser<UserProfile> parser;
    public int miAccountHash_;
    // Never assigned by this class; they stay at their default value.
    public String secondText_ = "";
    public String thirdText_ = "";
    /**
     * Starts empty and the setters reject null, so through the setters these strings are never
     * null.
     */
    public String nickname_ = "";
    public String avatarUrl_ = "";
    /**
     * No initializer, so null until setVip runs; setVip rejects null, so through the setters it
     * can go from null to a value but not back.
     */
    public VipInfo vip_;
    
    static {
        // Runs at class load, storing the default instance and registering it so the runtime can
        // find it by class when parsing or creating builders.
        GeneratedMessageLite.registerDefaultInstance(UserProfile.class, defaultInstance = new UserProfile());
    }
    
    /**
     * Returns the same shared object as defaultProfile, not a copy.
     */
    public static UserProfile getDefaultInstance() {
        return UserProfile.defaultInstance;
    }
    
    /**
     * These static setters change the given message in place; the Builder reaches them only after
     * copyOnWrite, which keeps built messages and the default instance untouched.
     */
    public static void setMiAccountHash(final UserProfile userProfile, final int miAccountHash) {
        userProfile.setMiAccountHash(miAccountHash);
    }
    
    public static void setNickname(final UserProfile userProfile, final String nickname) {
        userProfile.setNickname(nickname);
    }
    
    public static void setAvatarUrl(final UserProfile userProfile, final String avatarUrl) {
        userProfile.setAvatarUrl(avatarUrl);
    }
    
    public static void setVip(final UserProfile userProfile, final VipInfo vip) {
        userProfile.setVip(vip);
    }
    
    public static UserProfile defaultProfile() {
        return UserProfile.defaultInstance;
    }
    
    /**
     * Reads the whole stream into a new message using the default instance as prototype; fields
     * absent from the input keep their defaults, and malformed or truncated input raises an
     * IOException.
     */
    public static UserProfile parseFrom(final InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(UserProfile.defaultInstance, stream);
    }
    
    public final void setAvatarUrl(final String avatarUrl_) {
        // A null argument throws NullPointerException before the assignment, so a failed call
        // leaves the old URL in place.
        Objects.requireNonNull(avatarUrl_);
        this.avatarUrl_ = avatarUrl_;
    }
    
    /**
     * Any int is stored as given, including 0 and negatives.
     */
    public final void setMiAccountHash(final int miAccountHash_) {
        this.miAccountHash_ = miAccountHash_;
    }
    
    public final void setNickname(final String nickname_) {
        Objects.requireNonNull(nickname_);
        this.nickname_ = nickname_;
    }
    
    public final void setVip(final VipInfo vip_) {
        Objects.requireNonNull(vip_);
        this.vip_ = vip_;
    }
    
    // Answers the protobuf runtime's requests for instances, builders, schema and parser.
    @Override
    public final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object firstArg, final Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                // Fresh empty message that the runtime fills when parsing or copying.
                return new UserProfile();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime looks these names up as fields of this class, so renaming a field
                // needs the same change here, and the order of entries matters.
                return newMessageInfo(UserProfile.defaultInstance, "", new Object[] { "miAccountHash_", "", "", "nickname_", "avatarUrl_", "vip_" });
            }
            case GET_DEFAULT_INSTANCE: {
                return UserProfile.defaultInstance;
            }
            case GET_PARSER: {
                // Lazily creates the shared parser.
                Parser<UserProfile> parser;
                // The unlocked check keeps the common path cheap; the second check inside
                // synchronized stops two racing threads from each creating a parser.
                if ((parser = UserProfile.parser) == null) {
                    synchronized (UserProfile.class) {
                        if ((parser = UserProfile.parser) == null) {
                            UserProfile.parser = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<UserProfile>(UserProfile.defaultInstance);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports 1, meaning initialized: no field is required, so isInitialized
                // never fails and build() never throws for missing fields.
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // The answer is fixed, so the value offered for memoizing is ignored.
                return null;
            }
            default: {
                // Any other request kind is rejected.
                throw new UnsupportedOperationException();
            }
        }
    }
    
    public static final class Builder extends GeneratedMessageLite.Builder<UserProfile, UserProfile.Builder> implements MessageLiteOrBuilder
    {
        public Builder() {
            super(UserProfile.getDefaultInstance());
        }
        
        public Builder setAvatarUrl(final String s) {
            // Copying first means that changing this builder after build() does not alter the
            // message it already returned.
            this.copyOnWrite();
            UserProfile.setAvatarUrl(this.instance, s);
            return this;
        }
        
        public Builder setMiAccountHash(final int n) {
            this.copyOnWrite();
            UserProfile.setMiAccountHash(this.instance, n);
            return this;
        }
        
        public Builder setNickname(final String s) {
            this.copyOnWrite();
            UserProfile.setNickname(this.instance, s);
            return this;
        }
        
        public Builder setVip(final VipInfo vipInfo) {
            this.copyOnWrite();
            UserProfile.setVip(this.instance, vipInfo);
            return this;
        }
    }
    
    /**
     * Message type of the vip_ field, built on the same pattern as the outer message plus a
     * repeated icons_ field.
     */
    public static final class VipInfo extends GeneratedMessageLite<VipInfo, VipInfo.Builder> implements MessageLiteOrBuilder {
        public static final VipInfo defaultInstance;
        public static volatile Parser<VipInfo> parser;
        public boolean vip_;
        public boolean svip_;
        public int level_;
        public String expire_ = "";
        /**
         * Starts as the shared immutable empty list; ensureIconsIsMutable swaps in a private
         * modifiable copy before the first addition.
         */
        public Internal.ProtobufList<Icon> icons_ = GeneratedMessageLite.emptyProtobufList();
        
        public static VipInfo getDefaultInstance() {
            return VipInfo.defaultInstance;
        }
        
        public static void setVip(final VipInfo vipInfo, final boolean vip) {
            vipInfo.setVip(vip);
        }
        
        public static void setSvip(final VipInfo vipInfo, final boolean svip) {
            vipInfo.setSvip(svip);
        }
        
        public static void setLevel(final VipInfo vipInfo, final int level) {
            vipInfo.setLevel(level);
        }
        
        public static void setExpire(final VipInfo vipInfo, final String expire) {
            vipInfo.setExpire(expire);
        }
        
        public static void addAllIcons(final VipInfo vipInfo, final Iterable iterable) {
            vipInfo.addAllIcons(iterable);
        }
        
        /**
         * createBuilder obtains the Builder through dynamicMethod's NEW_BUILDER case, so it starts
         * from default values.
         */
        public static Builder newBuilder() {
            return VipInfo.defaultInstance.createBuilder();
        }
        
        public final void setVip(final boolean vip_) {
            this.vip_ = vip_;
        }
        
        public final void setSvip(final boolean svip_) {
            this.svip_ = svip_;
        }
        
        public final void setLevel(final int level_) {
            this.level_ = level_;
        }
        
        public final void setExpire(final String s) {
            // getClass on a null argument throws NullPointerException before the assignment, so a
            // null expiry leaves the old value.
            s.getClass();
            this.expire_ = s;
        }
        
        /**
         * Appends in iteration order; on a fresh VipInfo the first call copies the empty shared
         * list to a modifiable one, then appends, while a second call finds it modifiable and
         * appends directly.
         */
        public final void addAllIcons(final Iterable<? extends Icon> iterable) {
            this.ensureIconsIsMutable();
            // Protobuf's addAll throws NullPointerException if an element is null.
            AbstractMessageLite.addAll(iterable, this.icons_);
        }
        
        public final void ensureIconsIsMutable() {
            // A list that is already modifiable is kept, so a list is copied at most once here.
            if (!this.icons_.isModifiable()) {
                this.icons_ = GeneratedMessageLite.mutableCopy(this.icons_);
            }
        }
        
        @Override
        public final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object firstArg, final Object secondArg) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VipInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    // Icon.class follows icons_ so the runtime knows the element type of the
                    // repeated field.
                    return newMessageInfo(VipInfo.defaultInstance, "", new Object[] { "vip_", "svip_", "level_", "expire_", "icons_", Icon.class });
                }
                case GET_DEFAULT_INSTANCE: {
                    return VipInfo.defaultInstance;
                }
                case GET_PARSER: {
                    Parser<VipInfo> parser;
                    // Same double-checked lazy creation as in the outer message, locking on
                    // VipInfo.class so each message type keeps its own parser.
                    if ((parser = VipInfo.parser) == null) {
                        synchronized (VipInfo.class) {
                            if ((parser = VipInfo.parser) == null) {
                                VipInfo.parser = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<VipInfo>(VipInfo.defaultInstance);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }
        
        static {
            // Runs at class load, before any static method here can be called, so defaultInstance
            // is set by the time getDefaultInstance or newBuilder runs.
            GeneratedMessageLite.registerDefaultInstance(VipInfo.class, defaultInstance = new VipInfo());
        }
        
        public static final class Builder extends GeneratedMessageLite.Builder<VipInfo, VipInfo.Builder> implements MessageLiteOrBuilder
        {
            public Builder() {
                super(VipInfo.getDefaultInstance());
            }
            
            public Builder setVip(final boolean b) {
                this.copyOnWrite();
                VipInfo.setVip(this.instance, b);
                return this;
            }
            
            public Builder setSvip(final boolean b) {
                this.copyOnWrite();
                VipInfo.setSvip(this.instance, b);
                return this;
            }
            
            public Builder setLevel(final int n) {
                this.copyOnWrite();
                VipInfo.setLevel(this.instance, n);
                return this;
            }
            
            public Builder setExpire(final String s) {
                this.copyOnWrite();
                VipInfo.setExpire(this.instance, s);
                return this;
            }
            
            public Builder addAllIcons(final Iterable<? extends Icon> iterable) {
                // Two copies may happen: copyOnWrite protects an already built message and
                // ensureIconsIsMutable protects the shared empty list.
                this.copyOnWrite();
                VipInfo.addAllIcons(this.instance, iterable);
                return this;
            }
        }
        
        /**
         * Element type of VipInfo.icons_, holding a URL string and three ints.
         */
        public static final class Icon extends GeneratedMessageLite<Icon, Icon.Builder> implements MessageLiteOrBuilder {
            public static final Icon defaultInstance;
            public static volatile Parser<Icon> parser;
            public int reserved_;
            public int width_;
            public int height_;
            public String url_ = "";
            
            public static Icon getDefaultInstance() {
                return Icon.defaultInstance;
            }
            
            public static void setReserved(final Icon icon, final int reserved) {
                icon.setReserved(reserved);
            }
            
            public static void setWidth(final Icon icon, final int width) {
                icon.setWidth(width);
            }
            
            public static void setHeight(final Icon icon, final int height) {
                icon.setHeight(height);
            }
            
            public static void setUrl(final Icon icon, final String url) {
                icon.setUrl(url);
            }
            
            public static Builder newBuilder() {
                return Icon.defaultInstance.createBuilder();
            }
            
            public final void setReserved(final int reserved_) {
                this.reserved_ = reserved_;
            }
            
            /**
             * No range check: zero or negative sizes are stored as given.
             */
            public final void setWidth(final int width_) {
                this.width_ = width_;
            }
            
            public final void setHeight(final int height_) {
                this.height_ = height_;
            }
            
            public final void setUrl(final String s) {
                // A null URL throws NullPointerException here and url_ keeps its old value.
                s.getClass();
                this.url_ = s;
            }
            
            @Override
            public final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object firstArg, final Object secondArg) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Icon();
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        return newMessageInfo(Icon.defaultInstance, "", new Object[] { "", "width_", "height_", "url_" });
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return Icon.defaultInstance;
                    }
                    case GET_PARSER: {
                        Parser<Icon> parser;
                        if ((parser = Icon.parser) == null) {
                            synchronized (Icon.class) {
                                if ((parser = Icon.parser) == null) {
                                    Icon.parser = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<Icon>(Icon.defaultInstance);
                                }
                            }
                        }
                        return parser;
                    }
                    case GET_MEMOIZED_IS_INITIALIZED: {
                        return (byte)1;
                    }
                    case SET_MEMOIZED_IS_INITIALIZED: {
                        return null;
                    }
                    default: {
                        throw new UnsupportedOperationException();
                    }
                }
            }
            
            static {
                GeneratedMessageLite.registerDefaultInstance(Icon.class, defaultInstance = new Icon());
            }
            
            public static final class Builder extends GeneratedMessageLite.Builder<Icon, Icon.Builder> implements MessageLiteOrBuilder
            {
                public Builder() {
                    super(Icon.getDefaultInstance());
                }
                
                public Builder setReserved(final int n) {
                    // Because of the copy, reusing this builder after build() leaves an Icon
                    // already added to a VipInfo list unchanged.
                    this.copyOnWrite();
                    Icon.setReserved(this.instance, n);
                    return this;
                }
                
                public Builder setWidth(final int n) {
                    this.copyOnWrite();
                    Icon.setWidth(this.instance, n);
                    return this;
                }
                
                public Builder setHeight(final int n) {
                    this.copyOnWrite();
                    Icon.setHeight(this.instance, n);
                    return this;
                }
                
                public Builder setUrl(final String s) {
                    this.copyOnWrite();
                    Icon.setUrl(this.instance, s);
                    return this;
                }
            }
        }
    }
}
