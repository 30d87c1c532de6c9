package lambdas

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

/** Factory that LogModule puts in place of a named component's own (kind 7); it creates through the component's factory. */
class IndexedLambda(val kind: Int, val name: String, val component: Component<Any?>) : ComponentFactory<Any?> {
    /**
     * Every create call goes straight to the wrapped component's own factory, so kind and name
     * only label this wrapper.
     */
    override fun create(container: ComponentContainer): Any? = component.factory.create(container)
}
