/*
 * Request model for a client list query. It carries scope, sort settings, route source, keyword,
 * stage, type and object ids. It also holds filter entries, source-stage values, two
 * query-permission flags, per-row operation permissions, a public sea id, the search route source
 * and a location with a distance-ordering flag. Every field is private and is exposed only through
 * plain getters and setters. Nothing here checks or links one field to another, so callers must
 * set the fields that belong together themselves.
 */
package com.wellatra.xcrm.model.client.client;

import com.wellatra.xcrm.model.ClientOpFunctionInfo;
import com.wellatra.xcrm.model.ScreenInfo;
import com.wellatra.xcrm.model.base.BaseModel;

import java.util.List;

public class ClientListReq extends BaseModel {
    //资源范畴
    private String resourcesScope;
    //排序字段
    private String orderByApiName;
    //排序规则
    private Integer orderByRule;
    //客户来源id
    private Integer routeSource;

    /**
     * 查询关键字
     */
    private String keyword;

    //查询阶段
    private String stage;

    //类型
    private int type;

    /**
     * orderBy is a String stored separately from orderByApiName and orderByRule; the class never
     * reconciles them, so a request may carry all three at once.
     */
    private String orderBy;

    /**
     * List of object ids, stored and returned by reference and null when unset.
     */
    private List<String> objectIds;

    /**
     * Filter entries passed through as ScreenInfo objects; this class does not check or reduce
     * them.
     */
    private List<ScreenInfo> screenList;

    /**
     * sourceStageKey and sourceStage are two independent strings; setting one does not fill in the
     * other.
     */
    private String sourceStageKey;

    private String sourceStage;

    private boolean allowXiaoMeng;//是否允许查询小蒙和官方客服蒙新

    private boolean searchMemory;//是否允许查询小蒙记忆

    //客户列表单条数据的操作权限
    private List<ClientOpFunctionInfo> functionInfos;

    //公海id
    private String publicSeaId;

    //搜索-下一页业务向下传递的是 routeSource
    private String searchRouteSource;

    /**
     * Location payload paired with orderByDistance, though neither setter checks the other field,
     * so distance ordering can be requested with a null location.
     */
    private LocationRequestVo locationRequestVo;
    //是否按距离排序
    private boolean orderByDistance;

    public String getResourcesScope() {
        return resourcesScope;
    }

    public void setResourcesScope(String resourcesScope) {
        this.resourcesScope = resourcesScope;
    }

    public String getOrderByApiName() {
        return orderByApiName;
    }

    public void setOrderByApiName(String orderByApiName) {
        this.orderByApiName = orderByApiName;
    }

    /**
     * orderByRule is a boxed Integer and is null when unset, which lets a request leave the sort
     * direction out instead of sending 0.
     */
    public Integer getOrderByRule() {
        return orderByRule;
    }

    public void setOrderByRule(Integer orderByRule) {
        this.orderByRule = orderByRule;
    }

    /**
     * routeSource is an Integer while searchRouteSource is a String. Per the existing comment, the
     * search flow passes routeSource to the next page through the String field, so the two must be
     * copied across by the caller.
     */
    public Integer getRouteSource() {
        return routeSource;
    }

    public void setRouteSource(Integer routeSource) {
        this.routeSource = routeSource;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    /**
     * Primitive int, so an unset type reads as 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }

    public List<ScreenInfo> getScreenList() {
        return screenList;
    }

    public void setScreenList(List<ScreenInfo> screenList) {
        this.screenList = screenList;
    }

    public String getSourceStageKey() {
        return sourceStageKey;
    }

    public void setSourceStageKey(String sourceStageKey) {
        this.sourceStageKey = sourceStageKey;
    }

    public String getSourceStage() {
        return sourceStage;
    }

    public void setSourceStage(String sourceStage) {
        this.sourceStage = sourceStage;
    }

    /**
     * Both query flags are primitive booleans that default to false, so these extra lookups stay
     * off unless the setter is called.
     */
    public boolean isAllowXiaoMeng() {
        return allowXiaoMeng;
    }

    public void setAllowXiaoMeng(boolean allowXiaoMeng) {
        this.allowXiaoMeng = allowXiaoMeng;
    }

    public boolean isSearchMemory() {
        return searchMemory;
    }

    public void setSearchMemory(boolean searchMemory) {
        this.searchMemory = searchMemory;
    }

    public List<ClientOpFunctionInfo> getFunctionInfos() {
        return functionInfos;
    }

    public void setFunctionInfos(List<ClientOpFunctionInfo> functionInfos) {
        this.functionInfos = functionInfos;
    }

    public String getPublicSeaId() {
        return publicSeaId;
    }

    public void setPublicSeaId(String publicSeaId) {
        this.publicSeaId = publicSeaId;
    }

    public String getSearchRouteSource() {
        return searchRouteSource;
    }

    public void setSearchRouteSource(String searchRouteSource) {
        this.searchRouteSource = searchRouteSource;
    }

    public LocationRequestVo getLocationRequestVo() {
        return locationRequestVo;
    }

    public void setLocationRequestVo(LocationRequestVo locationRequestVo) {
        this.locationRequestVo = locationRequestVo;
    }

    /**
     * Uses a get prefix for this boolean getter, unlike the is prefix on the class's other boolean
     * getters; it returns false unless setOrderByDistance(true) was called.
     */
    public boolean getOrderByDistance() {
        return orderByDistance;
    }

    public void setOrderByDistance(boolean orderByDistance) {
        this.orderByDistance = orderByDistance;
    }
}
