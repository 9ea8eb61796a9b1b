// Stands in for the permission dispatcher library's pending request, handed to the rationale method.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
