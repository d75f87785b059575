// Doorway: the outgoing frame splits at its middle into two doors that fold open to the sides,
// darkening as they turn, while the incoming frame comes forward from 80% to full size.
vec4 transition(vec2 uv) {
    float p = clamp(progress, 0.0, 1.0);
    float door = 0.5 * (1.0 - p);
    float shade = 1.0 - 0.6 * p;
    if (uv.x < door) {
        vec4 color = getFromColor(vec2(0.5 * uv.x / door, uv.y));
        return vec4(color.rgb * shade, color.a);
    }
    if (uv.x > 1.0 - door) {
        vec4 color = getFromColor(vec2(1.0 - 0.5 * (1.0 - uv.x) / door, uv.y));
        return vec4(color.rgb * shade, color.a);
    }
    float zoom = 0.8 + 0.2 * p;
    vec2 to = (uv - 0.5) / zoom + 0.5;
    if (to.x < 0.0 || to.x > 1.0 || to.y < 0.0 || to.y > 1.0) {
        return vec4(0.0, 0.0, 0.0, 1.0);
    }
    return getToColor(to);
}
