package tv.garritra.providence.events_proto;

import com.google.protobuf.GeneratedMessageLite;

public final class EventServerOuterClass {
  private EventServerOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public enum DeviceTypeCode
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>DT_NONE = 0;</code>
     */
    DT_NONE(0),
    /**
     * <code>DT_STB = 1;</code>
     */
    DT_STB(1),
    /**
     * <code>DT_STB_GW = 2;</code>
     */
    DT_STB_GW(2),
    /**
     * <code>DT_STB_CLIENT = 3;</code>
     */
    DT_STB_CLIENT(3),
    /**
     * <code>DT_STB_IP = 4;</code>
     */
    DT_STB_IP(4),
    /**
     * <code>DT_IOS = 5;</code>
     */
    DT_IOS(5),
    /**
     * <code>DT_ANDROID = 6;</code>
     */
    DT_ANDROID(6),
    /**
     * <code>DT_WEBOS = 7;</code>
     */
    DT_WEBOS(7),
    /**
     * <code>DT_TIZEN = 8;</code>
     */
    DT_TIZEN(8),
    /**
     * <code>DT_NETCAST = 9;</code>
     */
    DT_NETCAST(9),
    /**
     * <code>DT_ANDROID_TV = 10;</code>
     */
    DT_ANDROID_TV(10),
    /**
     * <code>DT_MOZILLA = 11;</code>
     */
    DT_MOZILLA(11),
    /**
     * <code>DT_SAFARI = 12;</code>
     */
    DT_SAFARI(12),
    /**
     * <code>DT_TVOS = 13;</code>
     */
    DT_TVOS(13),
    /**
     * <code>DT_HUB_HEIMAN = 14;</code>
     */
    DT_HUB_HEIMAN(14),
    /**
     * <code>DT_SMHDAEMON = 15;</code>
     */
    DT_SMHDAEMON(15),
    /**
     * <code>DT_HUB_C211 = 16;</code>
     */
    DT_HUB_C211(16),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>DT_NONE = 0;</code>
     */
    public static final int DT_NONE_VALUE = 0;
    /**
     * <code>DT_STB = 1;</code>
     */
    public static final int DT_STB_VALUE = 1;
    /**
     * <code>DT_STB_GW = 2;</code>
     */
    public static final int DT_STB_GW_VALUE = 2;
    /**
     * <code>DT_STB_CLIENT = 3;</code>
     */
    public static final int DT_STB_CLIENT_VALUE = 3;
    /**
     * <code>DT_STB_IP = 4;</code>
     */
    public static final int DT_STB_IP_VALUE = 4;
    /**
     * <code>DT_IOS = 5;</code>
     */
    public static final int DT_IOS_VALUE = 5;
    /**
     * <code>DT_ANDROID = 6;</code>
     */
    public static final int DT_ANDROID_VALUE = 6;
    /**
     * <code>DT_WEBOS = 7;</code>
     */
    public static final int DT_WEBOS_VALUE = 7;
    /**
     * <code>DT_TIZEN = 8;</code>
     */
    public static final int DT_TIZEN_VALUE = 8;
    /**
     * <code>DT_NETCAST = 9;</code>
     */
    public static final int DT_NETCAST_VALUE = 9;
    /**
     * <code>DT_ANDROID_TV = 10;</code>
     */
    public static final int DT_ANDROID_TV_VALUE = 10;
    /**
     * <code>DT_MOZILLA = 11;</code>
     */
    public static final int DT_MOZILLA_VALUE = 11;
    /**
     * <code>DT_SAFARI = 12;</code>
     */
    public static final int DT_SAFARI_VALUE = 12;
    /**
     * <code>DT_TVOS = 13;</code>
     */
    public static final int DT_TVOS_VALUE = 13;
    /**
     * <code>DT_HUB_HEIMAN = 14;</code>
     */
    public static final int DT_HUB_HEIMAN_VALUE = 14;
    /**
     * <code>DT_SMHDAEMON = 15;</code>
     */
    public static final int DT_SMHDAEMON_VALUE = 15;
    /**
     * <code>DT_HUB_C211 = 16;</code>
     */
    public static final int DT_HUB_C211_VALUE = 16;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DeviceTypeCode valueOf(int value) {
      return forNumber(value);
    }

    public static DeviceTypeCode forNumber(int value) {
      switch (value) {
        case 0: return DT_NONE;
        case 1: return DT_STB;
        case 2: return DT_STB_GW;
        case 3: return DT_STB_CLIENT;
        case 4: return DT_STB_IP;
        case 5: return DT_IOS;
        case 6: return DT_ANDROID;
        case 7: return DT_WEBOS;
        case 8: return DT_TIZEN;
        case 9: return DT_NETCAST;
        case 10: return DT_ANDROID_TV;
        case 11: return DT_MOZILLA;
        case 12: return DT_SAFARI;
        case 13: return DT_TVOS;
        case 14: return DT_HUB_HEIMAN;
        case 15: return DT_SMHDAEMON;
        case 16: return DT_HUB_C211;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DeviceTypeCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        DeviceTypeCode> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<DeviceTypeCode>() {
            public DeviceTypeCode findValueByNumber(int number) {
              return DeviceTypeCode.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return DeviceTypeCodeVerifier.INSTANCE;
    }

    private static final class DeviceTypeCodeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new DeviceTypeCodeVerifier();
            @Override
            public boolean isInRange(int number) {
              return DeviceTypeCode.forNumber(number) != null;
            }
          };

    private final int value;

    private DeviceTypeCode(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code ErrorCode}
   */
  public enum ErrorCode
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>MISSING_FIELD = 0;</code>
     */
    MISSING_FIELD(0),
    /**
     * <code>OUTDATED_EVENT = 1;</code>
     */
    OUTDATED_EVENT(1),
    /**
     * <code>TOO_MANY_EVENTS = 2;</code>
     */
    TOO_MANY_EVENTS(2),
    /**
     * <code>INVALID_ARGUMENT_VALUE = 3;</code>
     */
    INVALID_ARGUMENT_VALUE(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>MISSING_FIELD = 0;</code>
     */
    public static final int MISSING_FIELD_VALUE = 0;
    /**
     * <code>OUTDATED_EVENT = 1;</code>
     */
    public static final int OUTDATED_EVENT_VALUE = 1;
    /**
     * <code>TOO_MANY_EVENTS = 2;</code>
     */
    public static final int TOO_MANY_EVENTS_VALUE = 2;
    /**
     * <code>INVALID_ARGUMENT_VALUE = 3;</code>
     */
    public static final int INVALID_ARGUMENT_VALUE_VALUE = 3;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ErrorCode valueOf(int value) {
      return forNumber(value);
    }

    public static ErrorCode forNumber(int value) {
      switch (value) {
        case 0: return MISSING_FIELD;
        case 1: return OUTDATED_EVENT;
        case 2: return TOO_MANY_EVENTS;
        case 3: return INVALID_ARGUMENT_VALUE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ErrorCode> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
            public ErrorCode findValueByNumber(int number) {
              return ErrorCode.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ErrorCodeVerifier.INSTANCE;
    }

    private static final class ErrorCodeVerifier implements 
         com.google.protobuf.Internal.EnumVerifier { 
            static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ErrorCodeVerifier();
            @Override
            public boolean isInRange(int number) {
              return ErrorCode.forNumber(number) != null;
            }
          };

    private final int value;

    private ErrorCode(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code Client}
   */
  public  static final class Client extends
      com.google.protobuf.GeneratedMessageLite<
          Client, Client.Builder> implements
      ClientOrBuilder {
    private Client() {
      id_ = "";
      deviceBrand_ = "";
      deviceModel_ = "";
      osName_ = "";
      osVersion_ = "";
      appName_ = "";
      appVersion_ = "";
      hwId_ = "";
      dreIdStr_ = "";
      serialNumber_ = "";
      userAgent_ = "";
      appsflyerId_ = "";
      moduleVersion_ = "";
    }
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private java.lang.String id_;
    /**
     * <code>string id = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getId() {
      return id_;
    }
    /**
     * <code>string id = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(id_);
    }
    /**
     * <code>string id = 1;</code>
     */
    private void setId(
        java.lang.String value) {
      value.getClass();
  
      id_ = value;
    }
    /**
     * <code>string id = 1;</code>
     */
    private void clearId() {
      
      id_ = getDefaultInstance().getId();
    }
    /**
     * <code>string id = 1;</code>
     */
    private void setIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      id_ = value.toStringUtf8();
      
    }

    public static final int DEVICEBRAND_FIELD_NUMBER = 2;
    private java.lang.String deviceBrand_;
    /**
     * <code>string deviceBrand = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getDeviceBrand() {
      return deviceBrand_;
    }
    /**
     * <code>string deviceBrand = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDeviceBrandBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceBrand_);
    }
    /**
     * <code>string deviceBrand = 2;</code>
     */
    private void setDeviceBrand(
        java.lang.String value) {
      value.getClass();
  
      deviceBrand_ = value;
    }
    /**
     * <code>string deviceBrand = 2;</code>
     */
    private void clearDeviceBrand() {
      
      deviceBrand_ = getDefaultInstance().getDeviceBrand();
    }
    /**
     * <code>string deviceBrand = 2;</code>
     */
    private void setDeviceBrandBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      deviceBrand_ = value.toStringUtf8();
      
    }

    public static final int DEVICEMODEL_FIELD_NUMBER = 3;
    private java.lang.String deviceModel_;
    /**
     * <code>string deviceModel = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getDeviceModel() {
      return deviceModel_;
    }
    /**
     * <code>string deviceModel = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDeviceModelBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceModel_);
    }
    /**
     * <code>string deviceModel = 3;</code>
     */
    private void setDeviceModel(
        java.lang.String value) {
      value.getClass();
  
      deviceModel_ = value;
    }
    /**
     * <code>string deviceModel = 3;</code>
     */
    private void clearDeviceModel() {
      
      deviceModel_ = getDefaultInstance().getDeviceModel();
    }
    /**
     * <code>string deviceModel = 3;</code>
     */
    private void setDeviceModelBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      deviceModel_ = value.toStringUtf8();
      
    }

    public static final int OSNAME_FIELD_NUMBER = 4;
    private java.lang.String osName_;
    /**
     * <code>string osName = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getOsName() {
      return osName_;
    }
    /**
     * <code>string osName = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOsNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(osName_);
    }
    /**
     * <code>string osName = 4;</code>
     */
    private void setOsName(
        java.lang.String value) {
      value.getClass();
  
      osName_ = value;
    }
    /**
     * <code>string osName = 4;</code>
     */
    private void clearOsName() {
      
      osName_ = getDefaultInstance().getOsName();
    }
    /**
     * <code>string osName = 4;</code>
     */
    private void setOsNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      osName_ = value.toStringUtf8();
      
    }

    public static final int OSVERSION_FIELD_NUMBER = 5;
    private java.lang.String osVersion_;
    /**
     * <code>string osVersion = 5;</code>
     */
    @java.lang.Override
    public java.lang.String getOsVersion() {
      return osVersion_;
    }
    /**
     * <code>string osVersion = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOsVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(osVersion_);
    }
    /**
     * <code>string osVersion = 5;</code>
     */
    private void setOsVersion(
        java.lang.String value) {
      value.getClass();
  
      osVersion_ = value;
    }
    /**
     * <code>string osVersion = 5;</code>
     */
    private void clearOsVersion() {
      
      osVersion_ = getDefaultInstance().getOsVersion();
    }
    /**
     * <code>string osVersion = 5;</code>
     */
    private void setOsVersionBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      osVersion_ = value.toStringUtf8();
      
    }

    public static final int APPNAME_FIELD_NUMBER = 6;
    private java.lang.String appName_;
    /**
     * <code>string appName = 6;</code>
     */
    @java.lang.Override
    public java.lang.String getAppName() {
      return appName_;
    }
    /**
     * <code>string appName = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAppNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appName_);
    }
    /**
     * <code>string appName = 6;</code>
     */
    private void setAppName(
        java.lang.String value) {
      value.getClass();
  
      appName_ = value;
    }
    /**
     * <code>string appName = 6;</code>
     */
    private void clearAppName() {
      
      appName_ = getDefaultInstance().getAppName();
    }
    /**
     * <code>string appName = 6;</code>
     */
    private void setAppNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      appName_ = value.toStringUtf8();
      
    }

    public static final int APPVERSION_FIELD_NUMBER = 7;
    private java.lang.String appVersion_;
    /**
     * <code>string appVersion = 7;</code>
     */
    @java.lang.Override
    public java.lang.String getAppVersion() {
      return appVersion_;
    }
    /**
     * <code>string appVersion = 7;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAppVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appVersion_);
    }
    /**
     * <code>string appVersion = 7;</code>
     */
    private void setAppVersion(
        java.lang.String value) {
      value.getClass();
  
      appVersion_ = value;
    }
    /**
     * <code>string appVersion = 7;</code>
     */
    private void clearAppVersion() {
      
      appVersion_ = getDefaultInstance().getAppVersion();
    }
    /**
     * <code>string appVersion = 7;</code>
     */
    private void setAppVersionBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      appVersion_ = value.toStringUtf8();
      
    }

    public static final int HWID_FIELD_NUMBER = 9;
    private java.lang.String hwId_;
    /**
     * <code>string hwId = 9;</code>
     */
    @java.lang.Override
    public java.lang.String getHwId() {
      return hwId_;
    }
    /**
     * <code>string hwId = 9;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getHwIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(hwId_);
    }
    /**
     * <code>string hwId = 9;</code>
     */
    private void setHwId(
        java.lang.String value) {
      value.getClass();
  
      hwId_ = value;
    }
    /**
     * <code>string hwId = 9;</code>
     */
    private void clearHwId() {
      
      hwId_ = getDefaultInstance().getHwId();
    }
    /**
     * <code>string hwId = 9;</code>
     */
    private void setHwIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      hwId_ = value.toStringUtf8();
      
    }

    public static final int DREIDSTR_FIELD_NUMBER = 10;
    private java.lang.String dreIdStr_;
    /**
     * <code>string dreIdStr = 10;</code>
     */
    @java.lang.Override
    public java.lang.String getDreIdStr() {
      return dreIdStr_;
    }
    /**
     * <code>string dreIdStr = 10;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDreIdStrBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(dreIdStr_);
    }
    /**
     * <code>string dreIdStr = 10;</code>
     */
    private void setDreIdStr(
        java.lang.String value) {
      value.getClass();
  
      dreIdStr_ = value;
    }
    /**
     * <code>string dreIdStr = 10;</code>
     */
    private void clearDreIdStr() {
      
      dreIdStr_ = getDefaultInstance().getDreIdStr();
    }
    /**
     * <code>string dreIdStr = 10;</code>
     */
    private void setDreIdStrBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      dreIdStr_ = value.toStringUtf8();
      
    }

    public static final int TYPE_FIELD_NUMBER = 12;
    private int type_;
    @java.lang.Override
    public int getTypeValue() {
      return type_;
    }
    @java.lang.Override
    public DeviceTypeCode getType() {
      DeviceTypeCode result = DeviceTypeCode.forNumber(type_);
      return result == null ? DeviceTypeCode.UNRECOGNIZED : result;
    }
    private void setTypeValue(int value) {
        type_ = value;
    }
    private void setType(DeviceTypeCode value) {
      type_ = value.getNumber();
        
    }
    private void clearType() {
      
      type_ = 0;
    }

    public static final int SERIALNUMBER_FIELD_NUMBER = 13;
    private java.lang.String serialNumber_;
    /**
     * <code>string serialNumber = 13;</code>
     */
    @java.lang.Override
    public java.lang.String getSerialNumber() {
      return serialNumber_;
    }
    /**
     * <code>string serialNumber = 13;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSerialNumberBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(serialNumber_);
    }
    /**
     * <code>string serialNumber = 13;</code>
     */
    private void setSerialNumber(
        java.lang.String value) {
      value.getClass();
  
      serialNumber_ = value;
    }
    /**
     * <code>string serialNumber = 13;</code>
     */
    private void clearSerialNumber() {
      
      serialNumber_ = getDefaultInstance().getSerialNumber();
    }
    /**
     * <code>string serialNumber = 13;</code>
     */
    private void setSerialNumberBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      serialNumber_ = value.toStringUtf8();
      
    }

    public static final int USERAGENT_FIELD_NUMBER = 14;
    private java.lang.String userAgent_;
    /**
     * <code>string userAgent = 14;</code>
     */
    @java.lang.Override
    public java.lang.String getUserAgent() {
      return userAgent_;
    }
    /**
     * <code>string userAgent = 14;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUserAgentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(userAgent_);
    }
    /**
     * <code>string userAgent = 14;</code>
     */
    private void setUserAgent(
        java.lang.String value) {
      value.getClass();
  
      userAgent_ = value;
    }
    /**
     * <code>string userAgent = 14;</code>
     */
    private void clearUserAgent() {
      
      userAgent_ = getDefaultInstance().getUserAgent();
    }
    /**
     * <code>string userAgent = 14;</code>
     */
    private void setUserAgentBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      userAgent_ = value.toStringUtf8();
      
    }

    public static final int APPSFLYERID_FIELD_NUMBER = 15;
    private java.lang.String appsflyerId_;
    /**
     * <code>string appsflyerId = 15;</code>
     */
    @java.lang.Override
    public java.lang.String getAppsflyerId() {
      return appsflyerId_;
    }
    /**
     * <code>string appsflyerId = 15;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAppsflyerIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appsflyerId_);
    }
    /**
     * <code>string appsflyerId = 15;</code>
     */
    private void setAppsflyerId(
        java.lang.String value) {
      value.getClass();
  
      appsflyerId_ = value;
    }
    /**
     * <code>string appsflyerId = 15;</code>
     */
    private void clearAppsflyerId() {
      
      appsflyerId_ = getDefaultInstance().getAppsflyerId();
    }
    /**
     * <code>string appsflyerId = 15;</code>
     */
    private void setAppsflyerIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      appsflyerId_ = value.toStringUtf8();
      
    }

    public static final int MODULEVERSION_FIELD_NUMBER = 16;
    private java.lang.String moduleVersion_;
    /**
     * <code>string moduleVersion = 16;</code>
     */
    @java.lang.Override
    public java.lang.String getModuleVersion() {
      return moduleVersion_;
    }
    /**
     * <code>string moduleVersion = 16;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getModuleVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(moduleVersion_);
    }
    /**
     * <code>string moduleVersion = 16;</code>
     */
    private void setModuleVersion(
        java.lang.String value) {
      value.getClass();
  
      moduleVersion_ = value;
    }
    /**
     * <code>string moduleVersion = 16;</code>
     */
    private void clearModuleVersion() {
      
      moduleVersion_ = getDefaultInstance().getModuleVersion();
    }
    /**
     * <code>string moduleVersion = 16;</code>
     */
    private void setModuleVersionBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      moduleVersion_ = value.toStringUtf8();
      
    }

    public static final int ATTRIBUTES_FIELD_NUMBER = 17;
    private com.google.protobuf.Struct attributes_;
    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    @java.lang.Override
    public boolean hasAttributes() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    @java.lang.Override
    public com.google.protobuf.Struct getAttributes() {
      return attributes_ == null ? com.google.protobuf.Struct.getDefaultInstance() : attributes_;
    }
    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    private void setAttributes(com.google.protobuf.Struct value) {
      value.getClass();
    attributes_ = value;
        bitField0_ |= 0x00000001;
      }
    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    private void mergeAttributes(com.google.protobuf.Struct value) {
      value.getClass();
      if (attributes_ != null &&
          attributes_ != com.google.protobuf.Struct.getDefaultInstance()) {
        attributes_ =
          com.google.protobuf.Struct.newBuilder(attributes_).mergeFrom(value).buildPartial();
      } else {
        attributes_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    private void clearAttributes() {  attributes_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static Client parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Client parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Client parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Client parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Client parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Client parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Client parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Client parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Client parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Client parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Client parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Client parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Client prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Client}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Client, Builder> implements
        ClientOrBuilder {
      // Construct using Client.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string id = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getId() {
        return instance.getId();
      }
      /**
       * <code>string id = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIdBytes() {
        return instance.getIdBytes();
      }
      /**
       * <code>string id = 1;</code>
       */
      public Builder setId(
          java.lang.String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }
      /**
       * <code>string id = 1;</code>
       */
      public Builder clearId() {
        copyOnWrite();
        instance.clearId();
        return this;
      }
      /**
       * <code>string id = 1;</code>
       */
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIdBytes(value);
        return this;
      }

      /**
       * <code>string deviceBrand = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getDeviceBrand() {
        return instance.getDeviceBrand();
      }
      /**
       * <code>string deviceBrand = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDeviceBrandBytes() {
        return instance.getDeviceBrandBytes();
      }
      /**
       * <code>string deviceBrand = 2;</code>
       */
      public Builder setDeviceBrand(
          java.lang.String value) {
        copyOnWrite();
        instance.setDeviceBrand(value);
        return this;
      }
      /**
       * <code>string deviceBrand = 2;</code>
       */
      public Builder clearDeviceBrand() {
        copyOnWrite();
        instance.clearDeviceBrand();
        return this;
      }
      /**
       * <code>string deviceBrand = 2;</code>
       */
      public Builder setDeviceBrandBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceBrandBytes(value);
        return this;
      }

      /**
       * <code>string deviceModel = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getDeviceModel() {
        return instance.getDeviceModel();
      }
      /**
       * <code>string deviceModel = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDeviceModelBytes() {
        return instance.getDeviceModelBytes();
      }
      /**
       * <code>string deviceModel = 3;</code>
       */
      public Builder setDeviceModel(
          java.lang.String value) {
        copyOnWrite();
        instance.setDeviceModel(value);
        return this;
      }
      /**
       * <code>string deviceModel = 3;</code>
       */
      public Builder clearDeviceModel() {
        copyOnWrite();
        instance.clearDeviceModel();
        return this;
      }
      /**
       * <code>string deviceModel = 3;</code>
       */
      public Builder setDeviceModelBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceModelBytes(value);
        return this;
      }

      /**
       * <code>string osName = 4;</code>
       */
      @java.lang.Override
      public java.lang.String getOsName() {
        return instance.getOsName();
      }
      /**
       * <code>string osName = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOsNameBytes() {
        return instance.getOsNameBytes();
      }
      /**
       * <code>string osName = 4;</code>
       */
      public Builder setOsName(
          java.lang.String value) {
        copyOnWrite();
        instance.setOsName(value);
        return this;
      }
      /**
       * <code>string osName = 4;</code>
       */
      public Builder clearOsName() {
        copyOnWrite();
        instance.clearOsName();
        return this;
      }
      /**
       * <code>string osName = 4;</code>
       */
      public Builder setOsNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOsNameBytes(value);
        return this;
      }

      /**
       * <code>string osVersion = 5;</code>
       */
      @java.lang.Override
      public java.lang.String getOsVersion() {
        return instance.getOsVersion();
      }
      /**
       * <code>string osVersion = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOsVersionBytes() {
        return instance.getOsVersionBytes();
      }
      /**
       * <code>string osVersion = 5;</code>
       */
      public Builder setOsVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setOsVersion(value);
        return this;
      }
      /**
       * <code>string osVersion = 5;</code>
       */
      public Builder clearOsVersion() {
        copyOnWrite();
        instance.clearOsVersion();
        return this;
      }
      /**
       * <code>string osVersion = 5;</code>
       */
      public Builder setOsVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOsVersionBytes(value);
        return this;
      }

      /**
       * <code>string appName = 6;</code>
       */
      @java.lang.Override
      public java.lang.String getAppName() {
        return instance.getAppName();
      }
      /**
       * <code>string appName = 6;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAppNameBytes() {
        return instance.getAppNameBytes();
      }
      /**
       * <code>string appName = 6;</code>
       */
      public Builder setAppName(
          java.lang.String value) {
        copyOnWrite();
        instance.setAppName(value);
        return this;
      }
      /**
       * <code>string appName = 6;</code>
       */
      public Builder clearAppName() {
        copyOnWrite();
        instance.clearAppName();
        return this;
      }
      /**
       * <code>string appName = 6;</code>
       */
      public Builder setAppNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppNameBytes(value);
        return this;
      }

      /**
       * <code>string appVersion = 7;</code>
       */
      @java.lang.Override
      public java.lang.String getAppVersion() {
        return instance.getAppVersion();
      }
      /**
       * <code>string appVersion = 7;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAppVersionBytes() {
        return instance.getAppVersionBytes();
      }
      /**
       * <code>string appVersion = 7;</code>
       */
      public Builder setAppVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setAppVersion(value);
        return this;
      }
      /**
       * <code>string appVersion = 7;</code>
       */
      public Builder clearAppVersion() {
        copyOnWrite();
        instance.clearAppVersion();
        return this;
      }
      /**
       * <code>string appVersion = 7;</code>
       */
      public Builder setAppVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppVersionBytes(value);
        return this;
      }

      /**
       * <code>string hwId = 9;</code>
       */
      @java.lang.Override
      public java.lang.String getHwId() {
        return instance.getHwId();
      }
      /**
       * <code>string hwId = 9;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getHwIdBytes() {
        return instance.getHwIdBytes();
      }
      /**
       * <code>string hwId = 9;</code>
       */
      public Builder setHwId(
          java.lang.String value) {
        copyOnWrite();
        instance.setHwId(value);
        return this;
      }
      /**
       * <code>string hwId = 9;</code>
       */
      public Builder clearHwId() {
        copyOnWrite();
        instance.clearHwId();
        return this;
      }
      /**
       * <code>string hwId = 9;</code>
       */
      public Builder setHwIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHwIdBytes(value);
        return this;
      }

      /**
       * <code>string dreIdStr = 10;</code>
       */
      @java.lang.Override
      public java.lang.String getDreIdStr() {
        return instance.getDreIdStr();
      }
      /**
       * <code>string dreIdStr = 10;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDreIdStrBytes() {
        return instance.getDreIdStrBytes();
      }
      /**
       * <code>string dreIdStr = 10;</code>
       */
      public Builder setDreIdStr(
          java.lang.String value) {
        copyOnWrite();
        instance.setDreIdStr(value);
        return this;
      }
      /**
       * <code>string dreIdStr = 10;</code>
       */
      public Builder clearDreIdStr() {
        copyOnWrite();
        instance.clearDreIdStr();
        return this;
      }
      /**
       * <code>string dreIdStr = 10;</code>
       */
      public Builder setDreIdStrBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDreIdStrBytes(value);
        return this;
      }

      @java.lang.Override
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      public Builder setTypeValue(int value) {
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      @java.lang.Override
      public DeviceTypeCode getType() {
        return instance.getType();
      }
      public Builder setType(DeviceTypeCode value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <code>string serialNumber = 13;</code>
       */
      @java.lang.Override
      public java.lang.String getSerialNumber() {
        return instance.getSerialNumber();
      }
      /**
       * <code>string serialNumber = 13;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSerialNumberBytes() {
        return instance.getSerialNumberBytes();
      }
      /**
       * <code>string serialNumber = 13;</code>
       */
      public Builder setSerialNumber(
          java.lang.String value) {
        copyOnWrite();
        instance.setSerialNumber(value);
        return this;
      }
      /**
       * <code>string serialNumber = 13;</code>
       */
      public Builder clearSerialNumber() {
        copyOnWrite();
        instance.clearSerialNumber();
        return this;
      }
      /**
       * <code>string serialNumber = 13;</code>
       */
      public Builder setSerialNumberBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSerialNumberBytes(value);
        return this;
      }

      /**
       * <code>string userAgent = 14;</code>
       */
      @java.lang.Override
      public java.lang.String getUserAgent() {
        return instance.getUserAgent();
      }
      /**
       * <code>string userAgent = 14;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUserAgentBytes() {
        return instance.getUserAgentBytes();
      }
      /**
       * <code>string userAgent = 14;</code>
       */
      public Builder setUserAgent(
          java.lang.String value) {
        copyOnWrite();
        instance.setUserAgent(value);
        return this;
      }
      /**
       * <code>string userAgent = 14;</code>
       */
      public Builder clearUserAgent() {
        copyOnWrite();
        instance.clearUserAgent();
        return this;
      }
      /**
       * <code>string userAgent = 14;</code>
       */
      public Builder setUserAgentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUserAgentBytes(value);
        return this;
      }

      /**
       * <code>string appsflyerId = 15;</code>
       */
      @java.lang.Override
      public java.lang.String getAppsflyerId() {
        return instance.getAppsflyerId();
      }
      /**
       * <code>string appsflyerId = 15;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAppsflyerIdBytes() {
        return instance.getAppsflyerIdBytes();
      }
      /**
       * <code>string appsflyerId = 15;</code>
       */
      public Builder setAppsflyerId(
          java.lang.String value) {
        copyOnWrite();
        instance.setAppsflyerId(value);
        return this;
      }
      /**
       * <code>string appsflyerId = 15;</code>
       */
      public Builder clearAppsflyerId() {
        copyOnWrite();
        instance.clearAppsflyerId();
        return this;
      }
      /**
       * <code>string appsflyerId = 15;</code>
       */
      public Builder setAppsflyerIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppsflyerIdBytes(value);
        return this;
      }

      /**
       * <code>string moduleVersion = 16;</code>
       */
      @java.lang.Override
      public java.lang.String getModuleVersion() {
        return instance.getModuleVersion();
      }
      /**
       * <code>string moduleVersion = 16;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModuleVersionBytes() {
        return instance.getModuleVersionBytes();
      }
      /**
       * <code>string moduleVersion = 16;</code>
       */
      public Builder setModuleVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setModuleVersion(value);
        return this;
      }
      /**
       * <code>string moduleVersion = 16;</code>
       */
      public Builder clearModuleVersion() {
        copyOnWrite();
        instance.clearModuleVersion();
        return this;
      }
      /**
       * <code>string moduleVersion = 16;</code>
       */
      public Builder setModuleVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setModuleVersionBytes(value);
        return this;
      }

      /**
       * <code>.google.protobuf.Struct attributes = 17;</code>
       */
      @java.lang.Override
      public boolean hasAttributes() {
        return instance.hasAttributes();
      }
      /**
       * <code>.google.protobuf.Struct attributes = 17;</code>
       */
      @java.lang.Override
      public com.google.protobuf.Struct getAttributes() {
        return instance.getAttributes();
      }
      /**
       * <code>.google.protobuf.Struct attributes = 17;</code>
       */
      public Builder setAttributes(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setAttributes(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Struct attributes = 17;</code>
       */
      public Builder setAttributes(
          com.google.protobuf.Struct.Builder builderForValue) {
        copyOnWrite();
        instance.setAttributes(builderForValue.build());
        return this;
      }
      /**
       * <code>.google.protobuf.Struct attributes = 17;</code>
       */
      public Builder mergeAttributes(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.mergeAttributes(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Struct attributes = 17;</code>
       */
      public Builder clearAttributes() {  copyOnWrite();
        instance.clearAttributes();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Client();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "id_",
              "deviceBrand_",
              "deviceModel_",
              "osName_",
              "osVersion_",
              "appName_",
              "appVersion_",
              "hwId_",
              "dreIdStr_",
              "type_",
              "serialNumber_",
              "userAgent_",
              "appsflyerId_",
              "moduleVersion_",
              "attributes_",
            };
            java.lang.String info =
                "\u0000\u000f\u0000\u0001\u0001\u0011\u000f\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
                "\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\t\u0208\n\u0208\f\f" +
                "\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u1009\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Client> parser = PARSER;
          if (parser == null) {
            synchronized (Client.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Client>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Client DEFAULT_INSTANCE;
    static {
      Client defaultInstance = new Client();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Client.class, defaultInstance);
    }

    public static Client getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Client> PARSER;

    public static com.google.protobuf.Parser<Client> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code Geo}
   */
  public  static final class Geo extends
      com.google.protobuf.GeneratedMessageLite<
          Geo, Geo.Builder> implements
      GeoOrBuilder {
    private Geo() {
      ipAddress_ = "";
      cityName_ = "";
      subDivName_ = "";
      countryCode_ = "";
      timezone_ = "";
    }
    public static final int IPADDRESS_FIELD_NUMBER = 1;
    private java.lang.String ipAddress_;
    /**
     * <code>string ipAddress = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getIpAddress() {
      return ipAddress_;
    }
    /**
     * <code>string ipAddress = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIpAddressBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(ipAddress_);
    }
    /**
     * <code>string ipAddress = 1;</code>
     */
    private void setIpAddress(
        java.lang.String value) {
      value.getClass();
  
      ipAddress_ = value;
    }
    /**
     * <code>string ipAddress = 1;</code>
     */
    private void clearIpAddress() {
      
      ipAddress_ = getDefaultInstance().getIpAddress();
    }
    /**
     * <code>string ipAddress = 1;</code>
     */
    private void setIpAddressBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      ipAddress_ = value.toStringUtf8();
      
    }

    public static final int CITYID_FIELD_NUMBER = 2;
    private long cityId_;
    /**
     * <code>int64 cityId = 2;</code>
     */
    @java.lang.Override
    public long getCityId() {
      return cityId_;
    }
    /**
     * <code>int64 cityId = 2;</code>
     */
    private void setCityId(long value) {
      
      cityId_ = value;
    }
    /**
     * <code>int64 cityId = 2;</code>
     */
    private void clearCityId() {
      
      cityId_ = 0L;
    }

    public static final int CITYNAME_FIELD_NUMBER = 3;
    private java.lang.String cityName_;
    /**
     * <code>string cityName = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getCityName() {
      return cityName_;
    }
    /**
     * <code>string cityName = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCityNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(cityName_);
    }
    /**
     * <code>string cityName = 3;</code>
     */
    private void setCityName(
        java.lang.String value) {
      value.getClass();
  
      cityName_ = value;
    }
    /**
     * <code>string cityName = 3;</code>
     */
    private void clearCityName() {
      
      cityName_ = getDefaultInstance().getCityName();
    }
    /**
     * <code>string cityName = 3;</code>
     */
    private void setCityNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      cityName_ = value.toStringUtf8();
      
    }

    public static final int SUBDIVID_FIELD_NUMBER = 4;
    private long subDivId_;
    /**
     * <code>int64 subDivId = 4;</code>
     */
    @java.lang.Override
    public long getSubDivId() {
      return subDivId_;
    }
    /**
     * <code>int64 subDivId = 4;</code>
     */
    private void setSubDivId(long value) {
      
      subDivId_ = value;
    }
    /**
     * <code>int64 subDivId = 4;</code>
     */
    private void clearSubDivId() {
      
      subDivId_ = 0L;
    }

    public static final int SUBDIVNAME_FIELD_NUMBER = 5;
    private java.lang.String subDivName_;
    /**
     * <code>string subDivName = 5;</code>
     */
    @java.lang.Override
    public java.lang.String getSubDivName() {
      return subDivName_;
    }
    /**
     * <code>string subDivName = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSubDivNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(subDivName_);
    }
    /**
     * <code>string subDivName = 5;</code>
     */
    private void setSubDivName(
        java.lang.String value) {
      value.getClass();
  
      subDivName_ = value;
    }
    /**
     * <code>string subDivName = 5;</code>
     */
    private void clearSubDivName() {
      
      subDivName_ = getDefaultInstance().getSubDivName();
    }
    /**
     * <code>string subDivName = 5;</code>
     */
    private void setSubDivNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      subDivName_ = value.toStringUtf8();
      
    }

    public static final int LAT_FIELD_NUMBER = 6;
    private double lat_;
    /**
     * <code>double lat = 6;</code>
     */
    @java.lang.Override
    public double getLat() {
      return lat_;
    }
    /**
     * <code>double lat = 6;</code>
     */
    private void setLat(double value) {
      
      lat_ = value;
    }
    /**
     * <code>double lat = 6;</code>
     */
    private void clearLat() {
      
      lat_ = 0D;
    }

    public static final int LONG_FIELD_NUMBER = 7;
    private double long_;
    /**
     * <code>double long = 7;</code>
     */
    @java.lang.Override
    public double getLong() {
      return long_;
    }
    /**
     * <code>double long = 7;</code>
     */
    private void setLong(double value) {
      
      long_ = value;
    }
    /**
     * <code>double long = 7;</code>
     */
    private void clearLong() {
      
      long_ = 0D;
    }

    public static final int COUNTRYCODE_FIELD_NUMBER = 8;
    private java.lang.String countryCode_;
    /**
     * <code>string countryCode = 8;</code>
     */
    @java.lang.Override
    public java.lang.String getCountryCode() {
      return countryCode_;
    }
    /**
     * <code>string countryCode = 8;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCountryCodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(countryCode_);
    }
    /**
     * <code>string countryCode = 8;</code>
     */
    private void setCountryCode(
        java.lang.String value) {
      value.getClass();
  
      countryCode_ = value;
    }
    /**
     * <code>string countryCode = 8;</code>
     */
    private void clearCountryCode() {
      
      countryCode_ = getDefaultInstance().getCountryCode();
    }
    /**
     * <code>string countryCode = 8;</code>
     */
    private void setCountryCodeBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      countryCode_ = value.toStringUtf8();
      
    }

    public static final int TIMEZONE_FIELD_NUMBER = 9;
    private java.lang.String timezone_;
    /**
     * <code>string timezone = 9;</code>
     */
    @java.lang.Override
    public java.lang.String getTimezone() {
      return timezone_;
    }
    /**
     * <code>string timezone = 9;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTimezoneBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(timezone_);
    }
    /**
     * <code>string timezone = 9;</code>
     */
    private void setTimezone(
        java.lang.String value) {
      value.getClass();
  
      timezone_ = value;
    }
    /**
     * <code>string timezone = 9;</code>
     */
    private void clearTimezone() {
      
      timezone_ = getDefaultInstance().getTimezone();
    }
    /**
     * <code>string timezone = 9;</code>
     */
    private void setTimezoneBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      timezone_ = value.toStringUtf8();
      
    }

    public static Geo parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Geo parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Geo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Geo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Geo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Geo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Geo parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Geo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Geo parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Geo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Geo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Geo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Geo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Geo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Geo, Builder> implements
        GeoOrBuilder {
      // Construct using Geo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string ipAddress = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getIpAddress() {
        return instance.getIpAddress();
      }
      /**
       * <code>string ipAddress = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getIpAddressBytes() {
        return instance.getIpAddressBytes();
      }
      /**
       * <code>string ipAddress = 1;</code>
       */
      public Builder setIpAddress(
          java.lang.String value) {
        copyOnWrite();
        instance.setIpAddress(value);
        return this;
      }
      /**
       * <code>string ipAddress = 1;</code>
       */
      public Builder clearIpAddress() {
        copyOnWrite();
        instance.clearIpAddress();
        return this;
      }
      /**
       * <code>string ipAddress = 1;</code>
       */
      public Builder setIpAddressBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIpAddressBytes(value);
        return this;
      }

      /**
       * <code>int64 cityId = 2;</code>
       */
      @java.lang.Override
      public long getCityId() {
        return instance.getCityId();
      }
      /**
       * <code>int64 cityId = 2;</code>
       */
      public Builder setCityId(long value) {
        copyOnWrite();
        instance.setCityId(value);
        return this;
      }
      /**
       * <code>int64 cityId = 2;</code>
       */
      public Builder clearCityId() {
        copyOnWrite();
        instance.clearCityId();
        return this;
      }

      /**
       * <code>string cityName = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getCityName() {
        return instance.getCityName();
      }
      /**
       * <code>string cityName = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCityNameBytes() {
        return instance.getCityNameBytes();
      }
      /**
       * <code>string cityName = 3;</code>
       */
      public Builder setCityName(
          java.lang.String value) {
        copyOnWrite();
        instance.setCityName(value);
        return this;
      }
      /**
       * <code>string cityName = 3;</code>
       */
      public Builder clearCityName() {
        copyOnWrite();
        instance.clearCityName();
        return this;
      }
      /**
       * <code>string cityName = 3;</code>
       */
      public Builder setCityNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCityNameBytes(value);
        return this;
      }

      /**
       * <code>int64 subDivId = 4;</code>
       */
      @java.lang.Override
      public long getSubDivId() {
        return instance.getSubDivId();
      }
      /**
       * <code>int64 subDivId = 4;</code>
       */
      public Builder setSubDivId(long value) {
        copyOnWrite();
        instance.setSubDivId(value);
        return this;
      }
      /**
       * <code>int64 subDivId = 4;</code>
       */
      public Builder clearSubDivId() {
        copyOnWrite();
        instance.clearSubDivId();
        return this;
      }

      /**
       * <code>string subDivName = 5;</code>
       */
      @java.lang.Override
      public java.lang.String getSubDivName() {
        return instance.getSubDivName();
      }
      /**
       * <code>string subDivName = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSubDivNameBytes() {
        return instance.getSubDivNameBytes();
      }
      /**
       * <code>string subDivName = 5;</code>
       */
      public Builder setSubDivName(
          java.lang.String value) {
        copyOnWrite();
        instance.setSubDivName(value);
        return this;
      }
      /**
       * <code>string subDivName = 5;</code>
       */
      public Builder clearSubDivName() {
        copyOnWrite();
        instance.clearSubDivName();
        return this;
      }
      /**
       * <code>string subDivName = 5;</code>
       */
      public Builder setSubDivNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSubDivNameBytes(value);
        return this;
      }

      /**
       * <code>double lat = 6;</code>
       */
      @java.lang.Override
      public double getLat() {
        return instance.getLat();
      }
      /**
       * <code>double lat = 6;</code>
       */
      public Builder setLat(double value) {
        copyOnWrite();
        instance.setLat(value);
        return this;
      }
      /**
       * <code>double lat = 6;</code>
       */
      public Builder clearLat() {
        copyOnWrite();
        instance.clearLat();
        return this;
      }

      /**
       * <code>double long = 7;</code>
       */
      @java.lang.Override
      public double getLong() {
        return instance.getLong();
      }
      /**
       * <code>double long = 7;</code>
       */
      public Builder setLong(double value) {
        copyOnWrite();
        instance.setLong(value);
        return this;
      }
      /**
       * <code>double long = 7;</code>
       */
      public Builder clearLong() {
        copyOnWrite();
        instance.clearLong();
        return this;
      }

      /**
       * <code>string countryCode = 8;</code>
       */
      @java.lang.Override
      public java.lang.String getCountryCode() {
        return instance.getCountryCode();
      }
      /**
       * <code>string countryCode = 8;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCountryCodeBytes() {
        return instance.getCountryCodeBytes();
      }
      /**
       * <code>string countryCode = 8;</code>
       */
      public Builder setCountryCode(
          java.lang.String value) {
        copyOnWrite();
        instance.setCountryCode(value);
        return this;
      }
      /**
       * <code>string countryCode = 8;</code>
       */
      public Builder clearCountryCode() {
        copyOnWrite();
        instance.clearCountryCode();
        return this;
      }
      /**
       * <code>string countryCode = 8;</code>
       */
      public Builder setCountryCodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCountryCodeBytes(value);
        return this;
      }

      /**
       * <code>string timezone = 9;</code>
       */
      @java.lang.Override
      public java.lang.String getTimezone() {
        return instance.getTimezone();
      }
      /**
       * <code>string timezone = 9;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTimezoneBytes() {
        return instance.getTimezoneBytes();
      }
      /**
       * <code>string timezone = 9;</code>
       */
      public Builder setTimezone(
          java.lang.String value) {
        copyOnWrite();
        instance.setTimezone(value);
        return this;
      }
      /**
       * <code>string timezone = 9;</code>
       */
      public Builder clearTimezone() {
        copyOnWrite();
        instance.clearTimezone();
        return this;
      }
      /**
       * <code>string timezone = 9;</code>
       */
      public Builder setTimezoneBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTimezoneBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Geo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "ipAddress_",
              "cityId_",
              "cityName_",
              "subDivId_",
              "subDivName_",
              "lat_",
              "long_",
              "countryCode_",
              "timezone_",
            };
            java.lang.String info =
                "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0002\u0003\u0208\u0004" +
                "\u0002\u0005\u0208\u0006\u0000\u0007\u0000\b\u0208\t\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Geo> parser = PARSER;
          if (parser == null) {
            synchronized (Geo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Geo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Geo DEFAULT_INSTANCE;
    static {
      Geo defaultInstance = new Geo();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Geo.class, defaultInstance);
    }

    public static Geo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Geo> PARSER;

    public static com.google.protobuf.Parser<Geo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code Event}
   */
  public  static final class Event extends
      com.google.protobuf.GeneratedMessageLite<
          Event, Event.Builder> implements
      EventOrBuilder {
    private Event() {
      name_ = "";
      group_ = "";
    }
    private int bitField0_;
    public static final int NAME_FIELD_NUMBER = 1;
    private java.lang.String name_;
    /**
     * <code>string name = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getName() {
      return name_;
    }
    /**
     * <code>string name = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }
    /**
     * <code>string name = 1;</code>
     */
    private void setName(
        java.lang.String value) {
      value.getClass();
  
      name_ = value;
    }
    /**
     * <code>string name = 1;</code>
     */
    private void clearName() {
      
      name_ = getDefaultInstance().getName();
    }
    /**
     * <code>string name = 1;</code>
     */
    private void setNameBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      name_ = value.toStringUtf8();
      
    }

    public static final int GROUP_FIELD_NUMBER = 2;
    private java.lang.String group_;
    /**
     * <code>string group = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getGroup() {
      return group_;
    }
    /**
     * <code>string group = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGroupBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(group_);
    }
    /**
     * <code>string group = 2;</code>
     */
    private void setGroup(
        java.lang.String value) {
      value.getClass();
  
      group_ = value;
    }
    /**
     * <code>string group = 2;</code>
     */
    private void clearGroup() {
      
      group_ = getDefaultInstance().getGroup();
    }
    /**
     * <code>string group = 2;</code>
     */
    private void setGroupBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      group_ = value.toStringUtf8();
      
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private long timestamp_;
    /**
     * <code>int64 timestamp = 3;</code>
     */
    @java.lang.Override
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * <code>int64 timestamp = 3;</code>
     */
    private void setTimestamp(long value) {
      
      timestamp_ = value;
    }
    /**
     * <code>int64 timestamp = 3;</code>
     */
    private void clearTimestamp() {
      
      timestamp_ = 0L;
    }

    public static final int ATTRIBUTES_FIELD_NUMBER = 4;
    private com.google.protobuf.Struct attributes_;
    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    @java.lang.Override
    public boolean hasAttributes() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.Struct getAttributes() {
      return attributes_ == null ? com.google.protobuf.Struct.getDefaultInstance() : attributes_;
    }
    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    private void setAttributes(com.google.protobuf.Struct value) {
      value.getClass();
    attributes_ = value;
        bitField0_ |= 0x00000001;
      }
    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    private void mergeAttributes(com.google.protobuf.Struct value) {
      value.getClass();
      if (attributes_ != null &&
          attributes_ != com.google.protobuf.Struct.getDefaultInstance()) {
        attributes_ =
          com.google.protobuf.Struct.newBuilder(attributes_).mergeFrom(value).buildPartial();
      } else {
        attributes_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    private void clearAttributes() {  attributes_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static Event parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Event parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Event parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Event parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Event parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Event parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Event parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Event parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Event parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Event parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Event parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Event parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Event prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Event}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Event, Builder> implements
        EventOrBuilder {
      // Construct using Event.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string name = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getName() {
        return instance.getName();
      }
      /**
       * <code>string name = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * <code>string name = 1;</code>
       */
      public Builder setName(
          java.lang.String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }
      /**
       * <code>string name = 1;</code>
       */
      public Builder clearName() {
        copyOnWrite();
        instance.clearName();
        return this;
      }
      /**
       * <code>string name = 1;</code>
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNameBytes(value);
        return this;
      }

      /**
       * <code>string group = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getGroup() {
        return instance.getGroup();
      }
      /**
       * <code>string group = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGroupBytes() {
        return instance.getGroupBytes();
      }
      /**
       * <code>string group = 2;</code>
       */
      public Builder setGroup(
          java.lang.String value) {
        copyOnWrite();
        instance.setGroup(value);
        return this;
      }
      /**
       * <code>string group = 2;</code>
       */
      public Builder clearGroup() {
        copyOnWrite();
        instance.clearGroup();
        return this;
      }
      /**
       * <code>string group = 2;</code>
       */
      public Builder setGroupBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setGroupBytes(value);
        return this;
      }

      /**
       * <code>int64 timestamp = 3;</code>
       */
      @java.lang.Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <code>int64 timestamp = 3;</code>
       */
      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <code>int64 timestamp = 3;</code>
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <code>.google.protobuf.Struct attributes = 4;</code>
       */
      @java.lang.Override
      public boolean hasAttributes() {
        return instance.hasAttributes();
      }
      /**
       * <code>.google.protobuf.Struct attributes = 4;</code>
       */
      @java.lang.Override
      public com.google.protobuf.Struct getAttributes() {
        return instance.getAttributes();
      }
      /**
       * <code>.google.protobuf.Struct attributes = 4;</code>
       */
      public Builder setAttributes(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setAttributes(value);
        return this;
        }
      /**
       * <code>.google.protobuf.Struct attributes = 4;</code>
       */
      public Builder setAttributes(
          com.google.protobuf.Struct.Builder builderForValue) {
        copyOnWrite();
        instance.setAttributes(builderForValue.build());
        return this;
      }
      /**
       * <code>.google.protobuf.Struct attributes = 4;</code>
       */
      public Builder mergeAttributes(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.mergeAttributes(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Struct attributes = 4;</code>
       */
      public Builder clearAttributes() {  copyOnWrite();
        instance.clearAttributes();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Event();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "name_",
              "group_",
              "timestamp_",
              "attributes_",
            };
            java.lang.String info =
                "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
                "\u0003\u0002\u0004\u1009\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Event> parser = PARSER;
          if (parser == null) {
            synchronized (Event.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Event>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Event DEFAULT_INSTANCE;
    static {
      Event defaultInstance = new Event();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Event.class, defaultInstance);
    }

    public static Event getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Event> PARSER;

    public static com.google.protobuf.Parser<Event> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code EventRequest}
   */
  public  static final class EventRequest extends
      com.google.protobuf.GeneratedMessageLite<
          EventRequest, EventRequest.Builder> implements
      EventRequestOrBuilder {
    private EventRequest() {
    }
    private int bitField0_;
    public static final int CLIENT_FIELD_NUMBER = 1;
    private Client client_;
    /**
     * <code>.Client client = 1;</code>
     */
    @java.lang.Override
    public boolean hasClient() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.Client client = 1;</code>
     */
    @java.lang.Override
    public Client getClient() {
      return client_ == null ? Client.getDefaultInstance() : client_;
    }
    /**
     * <code>.Client client = 1;</code>
     */
    private void setClient(Client value) {
      value.getClass();
    client_ = value;
        bitField0_ |= 0x00000001;
      }
    /**
     * <code>.Client client = 1;</code>
     */
    private void mergeClient(Client value) {
      value.getClass();
      if (client_ != null &&
          client_ != Client.getDefaultInstance()) {
        client_ =
          Client.newBuilder(client_).mergeFrom(value).buildPartial();
      } else {
        client_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.Client client = 1;</code>
     */
    private void clearClient() {  client_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int EVENT_FIELD_NUMBER = 2;
    private Event event_;
    /**
     * <code>.Event event = 2;</code>
     */
    @java.lang.Override
    public boolean hasEvent() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.Event event = 2;</code>
     */
    @java.lang.Override
    public Event getEvent() {
      return event_ == null ? Event.getDefaultInstance() : event_;
    }
    /**
     * <code>.Event event = 2;</code>
     */
    private void setEvent(Event value) {
      value.getClass();
    event_ = value;
        bitField0_ |= 0x00000002;
      }
    /**
     * <code>.Event event = 2;</code>
     */
    private void mergeEvent(Event value) {
      value.getClass();
      if (event_ != null &&
          event_ != Event.getDefaultInstance()) {
        event_ =
          Event.newBuilder(event_).mergeFrom(value).buildPartial();
      } else {
        event_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * <code>.Event event = 2;</code>
     */
    private void clearEvent() {  event_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static EventRequest parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventRequest parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventRequest parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventRequest parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static EventRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(EventRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code EventRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          EventRequest, Builder> implements
        EventRequestOrBuilder {
      // Construct using EventRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.Client client = 1;</code>
       */
      @java.lang.Override
      public boolean hasClient() {
        return instance.hasClient();
      }
      /**
       * <code>.Client client = 1;</code>
       */
      @java.lang.Override
      public Client getClient() {
        return instance.getClient();
      }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder setClient(Client value) {
        copyOnWrite();
        instance.setClient(value);
        return this;
        }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder setClient(
          Client.Builder builderForValue) {
        copyOnWrite();
        instance.setClient(builderForValue.build());
        return this;
      }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder mergeClient(Client value) {
        copyOnWrite();
        instance.mergeClient(value);
        return this;
      }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder clearClient() {  copyOnWrite();
        instance.clearClient();
        return this;
      }

      /**
       * <code>.Event event = 2;</code>
       */
      @java.lang.Override
      public boolean hasEvent() {
        return instance.hasEvent();
      }
      /**
       * <code>.Event event = 2;</code>
       */
      @java.lang.Override
      public Event getEvent() {
        return instance.getEvent();
      }
      /**
       * <code>.Event event = 2;</code>
       */
      public Builder setEvent(Event value) {
        copyOnWrite();
        instance.setEvent(value);
        return this;
        }
      /**
       * <code>.Event event = 2;</code>
       */
      public Builder setEvent(
          Event.Builder builderForValue) {
        copyOnWrite();
        instance.setEvent(builderForValue.build());
        return this;
      }
      /**
       * <code>.Event event = 2;</code>
       */
      public Builder mergeEvent(Event value) {
        copyOnWrite();
        instance.mergeEvent(value);
        return this;
      }
      /**
       * <code>.Event event = 2;</code>
       */
      public Builder clearEvent() {  copyOnWrite();
        instance.clearEvent();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new EventRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "client_",
              "event_",
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002" +
                "\u1009\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<EventRequest> parser = PARSER;
          if (parser == null) {
            synchronized (EventRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<EventRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final EventRequest DEFAULT_INSTANCE;
    static {
      EventRequest defaultInstance = new EventRequest();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        EventRequest.class, defaultInstance);
    }

    public static EventRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<EventRequest> PARSER;

    public static com.google.protobuf.Parser<EventRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code EventsRequest}
   */
  public  static final class EventsRequest extends
      com.google.protobuf.GeneratedMessageLite<
          EventsRequest, EventsRequest.Builder> implements
      EventsRequestOrBuilder {
    private EventsRequest() {
      events_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int CLIENT_FIELD_NUMBER = 1;
    private Client client_;
    /**
     * <code>.Client client = 1;</code>
     */
    @java.lang.Override
    public boolean hasClient() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.Client client = 1;</code>
     */
    @java.lang.Override
    public Client getClient() {
      return client_ == null ? Client.getDefaultInstance() : client_;
    }
    /**
     * <code>.Client client = 1;</code>
     */
    private void setClient(Client value) {
      value.getClass();
    client_ = value;
        bitField0_ |= 0x00000001;
      }
    /**
     * <code>.Client client = 1;</code>
     */
    private void mergeClient(Client value) {
      value.getClass();
      if (client_ != null &&
          client_ != Client.getDefaultInstance()) {
        client_ =
          Client.newBuilder(client_).mergeFrom(value).buildPartial();
      } else {
        client_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.Client client = 1;</code>
     */
    private void clearClient() {  client_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int EVENTS_FIELD_NUMBER = 2;
    private com.google.protobuf.Internal.ProtobufList<Event> events_;
    /**
     * <code>repeated .Event events = 2;</code>
     */
    @java.lang.Override
    public java.util.List<Event> getEventsList() {
      return events_;
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    public java.util.List<? extends EventOrBuilder> 
        getEventsOrBuilderList() {
      return events_;
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    @java.lang.Override
    public int getEventsCount() {
      return events_.size();
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    @java.lang.Override
    public Event getEvents(int index) {
      return events_.get(index);
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    public EventOrBuilder getEventsOrBuilder(
        int index) {
      return events_.get(index);
    }
    private void ensureEventsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<Event> tmp = events_;
      if (!tmp.isModifiable()) {
        events_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .Event events = 2;</code>
     */
    private void setEvents(
        int index, Event value) {
      value.getClass();
  ensureEventsIsMutable();
      events_.set(index, value);
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    private void addEvents(Event value) {
      value.getClass();
  ensureEventsIsMutable();
      events_.add(value);
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    private void addEvents(
        int index, Event value) {
      value.getClass();
  ensureEventsIsMutable();
      events_.add(index, value);
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    private void addAllEvents(
        java.lang.Iterable<? extends Event> values) {
      ensureEventsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, events_);
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    private void clearEvents() {
      events_ = emptyProtobufList();
    }
    /**
     * <code>repeated .Event events = 2;</code>
     */
    private void removeEvents(int index) {
      ensureEventsIsMutable();
      events_.remove(index);
    }

    public static EventsRequest parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventsRequest parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventsRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventsRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventsRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static EventsRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EventsRequest parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventsRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventsRequest parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static EventsRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static EventsRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static EventsRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(EventsRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code EventsRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          EventsRequest, Builder> implements
        EventsRequestOrBuilder {
      // Construct using EventsRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.Client client = 1;</code>
       */
      @java.lang.Override
      public boolean hasClient() {
        return instance.hasClient();
      }
      /**
       * <code>.Client client = 1;</code>
       */
      @java.lang.Override
      public Client getClient() {
        return instance.getClient();
      }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder setClient(Client value) {
        copyOnWrite();
        instance.setClient(value);
        return this;
        }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder setClient(
          Client.Builder builderForValue) {
        copyOnWrite();
        instance.setClient(builderForValue.build());
        return this;
      }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder mergeClient(Client value) {
        copyOnWrite();
        instance.mergeClient(value);
        return this;
      }
      /**
       * <code>.Client client = 1;</code>
       */
      public Builder clearClient() {  copyOnWrite();
        instance.clearClient();
        return this;
      }

      /**
       * <code>repeated .Event events = 2;</code>
       */
      @java.lang.Override
      public java.util.List<Event> getEventsList() {
        return java.util.Collections.unmodifiableList(
            instance.getEventsList());
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      @java.lang.Override
      public int getEventsCount() {
        return instance.getEventsCount();
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      @java.lang.Override
      public Event getEvents(int index) {
        return instance.getEvents(index);
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder setEvents(
          int index, Event value) {
        copyOnWrite();
        instance.setEvents(index, value);
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder setEvents(
          int index, Event.Builder builderForValue) {
        copyOnWrite();
        instance.setEvents(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder addEvents(Event value) {
        copyOnWrite();
        instance.addEvents(value);
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder addEvents(
          int index, Event value) {
        copyOnWrite();
        instance.addEvents(index, value);
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder addEvents(
          Event.Builder builderForValue) {
        copyOnWrite();
        instance.addEvents(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder addEvents(
          int index, Event.Builder builderForValue) {
        copyOnWrite();
        instance.addEvents(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder addAllEvents(
          java.lang.Iterable<? extends Event> values) {
        copyOnWrite();
        instance.addAllEvents(values);
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder clearEvents() {
        copyOnWrite();
        instance.clearEvents();
        return this;
      }
      /**
       * <code>repeated .Event events = 2;</code>
       */
      public Builder removeEvents(int index) {
        copyOnWrite();
        instance.removeEvents(index);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new EventsRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "client_",
              "events_",
              Event.class,
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u1009\u0000\u0002" +
                "\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<EventsRequest> parser = PARSER;
          if (parser == null) {
            synchronized (EventsRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<EventsRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final EventsRequest DEFAULT_INSTANCE;
    static {
      EventsRequest defaultInstance = new EventsRequest();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        EventsRequest.class, defaultInstance);
    }

    public static EventsRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<EventsRequest> PARSER;

    public static com.google.protobuf.Parser<EventsRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ClientOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string id = 1;</code>
     */
    java.lang.String getId();
    /**
     * <code>string id = 1;</code>
     */
    com.google.protobuf.ByteString
        getIdBytes();

    /**
     * <code>string deviceBrand = 2;</code>
     */
    java.lang.String getDeviceBrand();
    /**
     * <code>string deviceBrand = 2;</code>
     */
    com.google.protobuf.ByteString
        getDeviceBrandBytes();

    /**
     * <code>string deviceModel = 3;</code>
     */
    java.lang.String getDeviceModel();
    /**
     * <code>string deviceModel = 3;</code>
     */
    com.google.protobuf.ByteString
        getDeviceModelBytes();

    /**
     * <code>string osName = 4;</code>
     */
    java.lang.String getOsName();
    /**
     * <code>string osName = 4;</code>
     */
    com.google.protobuf.ByteString
        getOsNameBytes();

    /**
     * <code>string osVersion = 5;</code>
     */
    java.lang.String getOsVersion();
    /**
     * <code>string osVersion = 5;</code>
     */
    com.google.protobuf.ByteString
        getOsVersionBytes();

    /**
     * <code>string appName = 6;</code>
     */
    java.lang.String getAppName();
    /**
     * <code>string appName = 6;</code>
     */
    com.google.protobuf.ByteString
        getAppNameBytes();

    /**
     * <code>string appVersion = 7;</code>
     */
    java.lang.String getAppVersion();
    /**
     * <code>string appVersion = 7;</code>
     */
    com.google.protobuf.ByteString
        getAppVersionBytes();

    /**
     * <code>string hwId = 9;</code>
     */
    java.lang.String getHwId();
    /**
     * <code>string hwId = 9;</code>
     */
    com.google.protobuf.ByteString
        getHwIdBytes();

    /**
     * <code>string dreIdStr = 10;</code>
     */
    java.lang.String getDreIdStr();
    /**
     * <code>string dreIdStr = 10;</code>
     */
    com.google.protobuf.ByteString
        getDreIdStrBytes();

    int getTypeValue();
    DeviceTypeCode getType();

    /**
     * <code>string serialNumber = 13;</code>
     */
    java.lang.String getSerialNumber();
    /**
     * <code>string serialNumber = 13;</code>
     */
    com.google.protobuf.ByteString
        getSerialNumberBytes();

    /**
     * <code>string userAgent = 14;</code>
     */
    java.lang.String getUserAgent();
    /**
     * <code>string userAgent = 14;</code>
     */
    com.google.protobuf.ByteString
        getUserAgentBytes();

    /**
     * <code>string appsflyerId = 15;</code>
     */
    java.lang.String getAppsflyerId();
    /**
     * <code>string appsflyerId = 15;</code>
     */
    com.google.protobuf.ByteString
        getAppsflyerIdBytes();

    /**
     * <code>string moduleVersion = 16;</code>
     */
    java.lang.String getModuleVersion();
    /**
     * <code>string moduleVersion = 16;</code>
     */
    com.google.protobuf.ByteString
        getModuleVersionBytes();

    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    boolean hasAttributes();
    /**
     * <code>.google.protobuf.Struct attributes = 17;</code>
     */
    com.google.protobuf.Struct getAttributes();
  }
  public interface GeoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string ipAddress = 1;</code>
     */
    java.lang.String getIpAddress();
    /**
     * <code>string ipAddress = 1;</code>
     */
    com.google.protobuf.ByteString
        getIpAddressBytes();

    /**
     * <code>int64 cityId = 2;</code>
     */
    long getCityId();

    /**
     * <code>string cityName = 3;</code>
     */
    java.lang.String getCityName();
    /**
     * <code>string cityName = 3;</code>
     */
    com.google.protobuf.ByteString
        getCityNameBytes();

    /**
     * <code>int64 subDivId = 4;</code>
     */
    long getSubDivId();

    /**
     * <code>string subDivName = 5;</code>
     */
    java.lang.String getSubDivName();
    /**
     * <code>string subDivName = 5;</code>
     */
    com.google.protobuf.ByteString
        getSubDivNameBytes();

    /**
     * <code>double lat = 6;</code>
     */
    double getLat();

    /**
     * <code>double long = 7;</code>
     */
    double getLong();

    /**
     * <code>string countryCode = 8;</code>
     */
    java.lang.String getCountryCode();
    /**
     * <code>string countryCode = 8;</code>
     */
    com.google.protobuf.ByteString
        getCountryCodeBytes();

    /**
     * <code>string timezone = 9;</code>
     */
    java.lang.String getTimezone();
    /**
     * <code>string timezone = 9;</code>
     */
    com.google.protobuf.ByteString
        getTimezoneBytes();
  }
  public interface EventOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string name = 1;</code>
     */
    java.lang.String getName();
    /**
     * <code>string name = 1;</code>
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>string group = 2;</code>
     */
    java.lang.String getGroup();
    /**
     * <code>string group = 2;</code>
     */
    com.google.protobuf.ByteString
        getGroupBytes();

    /**
     * <code>int64 timestamp = 3;</code>
     */
    long getTimestamp();

    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    boolean hasAttributes();
    /**
     * <code>.google.protobuf.Struct attributes = 4;</code>
     */
    com.google.protobuf.Struct getAttributes();
  }
  public interface EventRequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Client client = 1;</code>
     */
    boolean hasClient();
    /**
     * <code>.Client client = 1;</code>
     */
    Client getClient();

    /**
     * <code>.Event event = 2;</code>
     */
    boolean hasEvent();
    /**
     * <code>.Event event = 2;</code>
     */
    Event getEvent();
  }
  public interface EventsRequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Client client = 1;</code>
     */
    boolean hasClient();
    /**
     * <code>.Client client = 1;</code>
     */
    Client getClient();

    /**
     * <code>repeated .Event events = 2;</code>
     */
    java.util.List<Event> 
        getEventsList();
    /**
     * <code>repeated .Event events = 2;</code>
     */
    Event getEvents(int index);
    /**
     * <code>repeated .Event events = 2;</code>
     */
    int getEventsCount();
  }

  public interface SendResponseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>bool accepted = 1;</code>
     */
    boolean getAccepted();

    /**
     * <code>string clientId = 2;</code>
     */
    java.lang.String getClientId();
    /**
     * <code>string clientId = 2;</code>
     */
    com.google.protobuf.ByteString
        getClientIdBytes();

    /**
     * <code>repeated .Error errors = 10;</code>
     */
    java.util.List<Error> 
        getErrorsList();
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    Error getErrors(int index);
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    int getErrorsCount();
  }

  /**
   * Protobuf type {@code SendResponse}
   */
  public  static final class SendResponse extends
      com.google.protobuf.GeneratedMessageLite<
          SendResponse, SendResponse.Builder> implements
      SendResponseOrBuilder {
    private SendResponse() {
      clientId_ = "";
      errors_ = emptyProtobufList();
    }
    public static final int ACCEPTED_FIELD_NUMBER = 1;
    private boolean accepted_;
    /**
     * <code>bool accepted = 1;</code>
     */
    @java.lang.Override
    public boolean getAccepted() {
      return accepted_;
    }
    /**
     * <code>bool accepted = 1;</code>
     */
    private void setAccepted(boolean value) {
      
      accepted_ = value;
    }
    /**
     * <code>bool accepted = 1;</code>
     */
    private void clearAccepted() {
      
      accepted_ = false;
    }

    public static final int CLIENTID_FIELD_NUMBER = 2;
    private java.lang.String clientId_;
    /**
     * <code>string clientId = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getClientId() {
      return clientId_;
    }
    /**
     * <code>string clientId = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getClientIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(clientId_);
    }
    /**
     * <code>string clientId = 2;</code>
     */
    private void setClientId(
        java.lang.String value) {
      value.getClass();
  
      clientId_ = value;
    }
    /**
     * <code>string clientId = 2;</code>
     */
    private void clearClientId() {
      
      clientId_ = getDefaultInstance().getClientId();
    }
    /**
     * <code>string clientId = 2;</code>
     */
    private void setClientIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      clientId_ = value.toStringUtf8();
      
    }

    public static final int ERRORS_FIELD_NUMBER = 10;
    private com.google.protobuf.Internal.ProtobufList<Error> errors_;
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    @java.lang.Override
    public java.util.List<Error> getErrorsList() {
      return errors_;
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    public java.util.List<? extends ErrorOrBuilder> 
        getErrorsOrBuilderList() {
      return errors_;
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    @java.lang.Override
    public int getErrorsCount() {
      return errors_.size();
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    @java.lang.Override
    public Error getErrors(int index) {
      return errors_.get(index);
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    public ErrorOrBuilder getErrorsOrBuilder(
        int index) {
      return errors_.get(index);
    }
    private void ensureErrorsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<Error> tmp = errors_;
      if (!tmp.isModifiable()) {
        errors_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .Error errors = 10;</code>
     */
    private void setErrors(
        int index, Error value) {
      value.getClass();
  ensureErrorsIsMutable();
      errors_.set(index, value);
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    private void addErrors(Error value) {
      value.getClass();
  ensureErrorsIsMutable();
      errors_.add(value);
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    private void addErrors(
        int index, Error value) {
      value.getClass();
  ensureErrorsIsMutable();
      errors_.add(index, value);
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    private void addAllErrors(
        java.lang.Iterable<? extends Error> values) {
      ensureErrorsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, errors_);
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    private void clearErrors() {
      errors_ = emptyProtobufList();
    }
    /**
     * <code>repeated .Error errors = 10;</code>
     */
    private void removeErrors(int index) {
      ensureErrorsIsMutable();
      errors_.remove(index);
    }

    public static SendResponse parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendResponse parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SendResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendResponse parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SendResponse parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SendResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SendResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SendResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SendResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code SendResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SendResponse, Builder> implements
        SendResponseOrBuilder {
      // Construct using SendResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>bool accepted = 1;</code>
       */
      @java.lang.Override
      public boolean getAccepted() {
        return instance.getAccepted();
      }
      /**
       * <code>bool accepted = 1;</code>
       */
      public Builder setAccepted(boolean value) {
        copyOnWrite();
        instance.setAccepted(value);
        return this;
      }
      /**
       * <code>bool accepted = 1;</code>
       */
      public Builder clearAccepted() {
        copyOnWrite();
        instance.clearAccepted();
        return this;
      }

      /**
       * <code>string clientId = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getClientId() {
        return instance.getClientId();
      }
      /**
       * <code>string clientId = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getClientIdBytes() {
        return instance.getClientIdBytes();
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public Builder setClientId(
          java.lang.String value) {
        copyOnWrite();
        instance.setClientId(value);
        return this;
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public Builder clearClientId() {
        copyOnWrite();
        instance.clearClientId();
        return this;
      }
      /**
       * <code>string clientId = 2;</code>
       */
      public Builder setClientIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setClientIdBytes(value);
        return this;
      }

      /**
       * <code>repeated .Error errors = 10;</code>
       */
      @java.lang.Override
      public java.util.List<Error> getErrorsList() {
        return java.util.Collections.unmodifiableList(
            instance.getErrorsList());
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      @java.lang.Override
      public int getErrorsCount() {
        return instance.getErrorsCount();
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      @java.lang.Override
      public Error getErrors(int index) {
        return instance.getErrors(index);
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder setErrors(
          int index, Error value) {
        copyOnWrite();
        instance.setErrors(index, value);
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder setErrors(
          int index, Error.Builder builderForValue) {
        copyOnWrite();
        instance.setErrors(index,
            builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder addErrors(Error value) {
        copyOnWrite();
        instance.addErrors(value);
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder addErrors(
          int index, Error value) {
        copyOnWrite();
        instance.addErrors(index, value);
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder addErrors(
          Error.Builder builderForValue) {
        copyOnWrite();
        instance.addErrors(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder addErrors(
          int index, Error.Builder builderForValue) {
        copyOnWrite();
        instance.addErrors(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder addAllErrors(
          java.lang.Iterable<? extends Error> values) {
        copyOnWrite();
        instance.addAllErrors(values);
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder clearErrors() {
        copyOnWrite();
        instance.clearErrors();
        return this;
      }
      /**
       * <code>repeated .Error errors = 10;</code>
       */
      public Builder removeErrors(int index) {
        copyOnWrite();
        instance.removeErrors(index);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SendResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "accepted_",
              "clientId_",
              "errors_",
              Error.class,
            };
            java.lang.String info =
                "\u0000\u0003\u0000\u0000\u0001\n\u0003\u0000\u0001\u0000\u0001\u0007\u0002\u0208\n" +
                "\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SendResponse> parser = PARSER;
          if (parser == null) {
            synchronized (SendResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SendResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final SendResponse DEFAULT_INSTANCE;
    static {
      SendResponse defaultInstance = new SendResponse();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        SendResponse.class, defaultInstance);
    }

    public static SendResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SendResponse> PARSER;

    public static com.google.protobuf.Parser<SendResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ErrorOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.ErrorCode code = 1;</code>
     */
    int getCodeValue();
    /**
     * <code>.ErrorCode code = 1;</code>
     */
    ErrorCode getCode();

    /**
     * <code>string message = 2;</code>
     */
    java.lang.String getMessage();
    /**
     * <code>string message = 2;</code>
     */
    com.google.protobuf.ByteString
        getMessageBytes();
  }
  /**
   * Protobuf type {@code Error}
   */
  public  static final class Error extends
      com.google.protobuf.GeneratedMessageLite<
          Error, Error.Builder> implements
      ErrorOrBuilder {
    private Error() {
      message_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    /**
     * <code>.ErrorCode code = 1;</code>
     */
    @java.lang.Override
    public int getCodeValue() {
      return code_;
    }
    /**
     * <code>.ErrorCode code = 1;</code>
     */
    @java.lang.Override
    public ErrorCode getCode() {
      ErrorCode result = ErrorCode.forNumber(code_);
      return result == null ? ErrorCode.UNRECOGNIZED : result;
    }
    /**
     * <code>.ErrorCode code = 1;</code>
     */
    private void setCodeValue(int value) {
        code_ = value;
    }
    /**
     * <code>.ErrorCode code = 1;</code>
     */
    private void setCode(ErrorCode value) {
      code_ = value.getNumber();
        
    }
    /**
     * <code>.ErrorCode code = 1;</code>
     */
    private void clearCode() {
      
      code_ = 0;
    }

    public static final int MESSAGE_FIELD_NUMBER = 2;
    private java.lang.String message_;
    /**
     * <code>string message = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getMessage() {
      return message_;
    }
    /**
     * <code>string message = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMessageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(message_);
    }
    /**
     * <code>string message = 2;</code>
     */
    private void setMessage(
        java.lang.String value) {
      value.getClass();
  
      message_ = value;
    }
    /**
     * <code>string message = 2;</code>
     */
    private void clearMessage() {
      
      message_ = getDefaultInstance().getMessage();
    }
    /**
     * <code>string message = 2;</code>
     */
    private void setMessageBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      message_ = value.toStringUtf8();
      
    }

    public static Error parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Error parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Error parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Error parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Error parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Error parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Error parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Error parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Error parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Error parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Error parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Error parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Error prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Error}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Error, Builder> implements
        ErrorOrBuilder {
      // Construct using Error.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.ErrorCode code = 1;</code>
       */
      @java.lang.Override
      public int getCodeValue() {
        return instance.getCodeValue();
      }
      /**
       * <code>.ErrorCode code = 1;</code>
       */
      public Builder setCodeValue(int value) {
        copyOnWrite();
        instance.setCodeValue(value);
        return this;
      }
      /**
       * <code>.ErrorCode code = 1;</code>
       */
      @java.lang.Override
      public ErrorCode getCode() {
        return instance.getCode();
      }
      /**
       * <code>.ErrorCode code = 1;</code>
       */
      public Builder setCode(ErrorCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>.ErrorCode code = 1;</code>
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }

      /**
       * <code>string message = 2;</code>
       */
      @java.lang.Override
      public java.lang.String getMessage() {
        return instance.getMessage();
      }
      /**
       * <code>string message = 2;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMessageBytes() {
        return instance.getMessageBytes();
      }
      /**
       * <code>string message = 2;</code>
       */
      public Builder setMessage(
          java.lang.String value) {
        copyOnWrite();
        instance.setMessage(value);
        return this;
      }
      /**
       * <code>string message = 2;</code>
       */
      public Builder clearMessage() {
        copyOnWrite();
        instance.clearMessage();
        return this;
      }
      /**
       * <code>string message = 2;</code>
       */
      public Builder setMessageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMessageBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Error();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "code_",
              "message_",
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Error> parser = PARSER;
          if (parser == null) {
            synchronized (Error.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Error>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Error DEFAULT_INSTANCE;
    static {
      Error defaultInstance = new Error();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Error.class, defaultInstance);
    }

    public static Error getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Error> PARSER;

    public static com.google.protobuf.Parser<Error> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
