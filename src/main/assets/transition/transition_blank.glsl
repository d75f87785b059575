// No transition: the outgoing frame stays until progress reaches 1, then the incoming one shows.
vec4 transition(vec2 uv) {
    return mix(getFromColor(uv), getToColor(uv), step(1.0, progress));
}
