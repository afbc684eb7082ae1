package cn.zensaro.base.group;

/**
 * Marks the SDK's own group object (GroupInfoImpl): the group handed to the app, kept in step with the server by
 * the SDK's group tasks and requests.
 */
public interface GroupOperations {
}
